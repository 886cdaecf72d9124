/*
 * Checks ToolUtil's pure helpers against fixed values: rounding, BMI text, body-type labels, date
 * parsing, age, week flags, quiet-time windows, and e-mail and parameter checks. Under Robolectric
 * through AppTestBase it also checks the message dialog that closes after a delay and the
 * vibrator. The age, birth-year and quiet-time checks derive their expected values from the
 * current clock, not from fixed dates.
 */
package com.daldetia.housecar_lock.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import com.daldetia.housecar_lock.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ToolUtilTest extends AppTestBase {

    @Test
    public void roundingBmiAndBodyTypeLabels() {
        // Halves round away from zero at the given number of decimals: 2.25 gives 2.3 and -1.25
        // gives -1.3. Rounding works on the float's exact value, so 2.675f gives 2.67.
        assertEquals(2.3f, ToolUtil.changeOnePoint(2.25f, 1), 0f);
        assertEquals(-1.3f, ToolUtil.changeOnePoint(-1.25f, 1), 0f);
        assertEquals(2.67f, ToolUtil.changeOnePoint(2.675f, 2), 0f); // 2.675f is 2.67499995...
        // 70 / (1.75 * 1.75) = 70 / 3.0625 = 22.857, shown with one decimal as 22.9.
        assertEquals("22.9", ToolUtil.countBMI(70f, 1.75f));
        // 10 / 16 = 0.625 gives ".6": one decimal and no leading zero.
        assertEquals(".6", ToolUtil.countBMI(10f, 4f));
        assertEquals("偏瘦型", ToolUtil.returnBodyTypeStr(1));
        assertEquals("偏胖型", ToolUtil.returnBodyTypeStr(2));
        assertEquals("标准", ToolUtil.returnBodyTypeStr(3));
        // Code 0 gives the fallback label; codes 1 to 3 each have their own.
        assertEquals("无", ToolUtil.returnBodyTypeStr(0));
    }

    @Test
    public void datesParseByTheirPatternOrGiveNull() {
        // The full "yyyy-MM-dd HH:mm:ss" pattern, read in the local time zone.
        assertEquals(new GregorianCalendar(2016, Calendar.DECEMBER, 14, 17, 35, 9).getTime(),
                ToolUtil.stringToTime("2016-12-14 17:35:09"));
        // lenient: month 13 rolls into the next year
        assertEquals(new GregorianCalendar(2017, Calendar.JANUARY, 1).getTime(), ToolUtil.stringToTime("2016-13-01 00:00:00"));
        assertNull(ToolUtil.stringToTime(null));
        // A date without its time part gives null rather than midnight.
        assertNull(ToolUtil.stringToTime("2016-12-14"));

        // stringToDate reads the date-only pattern, giving local midnight of that day.
        assertEquals(ToolUtil.stringToTime("2016-12-14 00:00:00"), ToolUtil.stringToDate("2016-12-14"));
        assertNull(ToolUtil.stringToDate("14.12.2016"));
        // StringToDate takes the pattern from its caller. Text that does not fit the pattern gives
        // null.
        assertEquals(ToolUtil.stringToTime("2016-12-14 17:35:00"), ToolUtil.StringToDate("14/12/2016 17:35", "dd/MM/yyyy HH:mm"));
        assertNull(ToolUtil.StringToDate("2016-12-14", "dd/MM/yyyy"));
    }

    @Test
    public void ageCountsWholeYearsAndBirthYearFromAge() {
        // A null birthday gives 0 instead of an exception.
        assertEquals(0, ToolUtil.getAgeByBirthday(null));
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -30);
        assertEquals(30, ToolUtil.getAgeByBirthday(c.getTime()));
        c.add(Calendar.DAY_OF_MONTH, 1); // birthday tomorrow
        // A birthday one day ahead in the current year is not yet reached, so only 29 whole years
        // count; a month later still gives 29.
        assertEquals(29, ToolUtil.getAgeByBirthday(c.getTime()));
        c.add(Calendar.MONTH, 1);
        assertEquals(29, ToolUtil.getAgeByBirthday(c.getTime()));
        try {
            ToolUtil.getAgeByBirthday(new Date(System.currentTimeMillis() + 86400000L));
            fail("a birthday after now is refused");
        } catch (IllegalArgumentException expected) {
        }
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // If the current year is Y, age 30 gives January 1 of Y - 31, while age 0 gives Y itself,
        // not Y - 1.
        assertEquals((year - 31) + "-01-01", ToolUtil.CountBirthdayByAge(30));
        assertEquals(year + "-01-01", ToolUtil.CountBirthdayByAge(0));
    }

    @Test
    public void weekFlagIsOneOnlyForAnExactOneAtThatDay() {
        // The index is 1-based: index 2 reads the second field and index 7 the last one.
        String week = "0,1,0,0,0,0,1";
        assertEquals(1, ToolUtil.getWeekByIndex(week, 2));
        assertEquals(1, ToolUtil.getWeekByIndex(week, 7));
        assertEquals(0, ToolUtil.getWeekByIndex(week, 1));
        // Index 8 is past the seven fields. "2" is not an exact "1". Index 3 is past "1,1". A null
        // string gives 0 as well.
        assertEquals(0, ToolUtil.getWeekByIndex(week, 8));
        assertEquals(0, ToolUtil.getWeekByIndex("2,1", 1));
        assertEquals(0, ToolUtil.getWeekByIndex("1,1", 3));
        assertEquals(0, ToolUtil.getWeekByIndex(null, 1));
    }

    /**
     * Splits minutes since midnight into hour and minute: 1439 becomes 23:59 and 0 becomes 00:00.
     */
    private static boolean quiet(int startMinute, int endMinute) {
        return ToolUtil.isInWuraoTime(startMinute / 60, startMinute % 60, endMinute / 60, endMinute % 60);
    }

    @Test
    public void quietTimeWindowsOnTheSameDayAndOvernight() {
        Calendar now = Calendar.getInstance();
        // Current minute of the day, 0 to 1439.
        int n = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // same day (start before end), both bounds inclusive
        assertTrue(quiet(n, 1439));
        // A window ending exactly at now contains now, as one starting at now does, so both bounds
        // count.
        assertTrue(quiet(0, n));
        // The guards keep start before end: n - 2 is at least 1 and n + 2 at most 1438, so these
        // stay same-day windows that leave now out.
        if (n >= 3) assertFalse(quiet(0, n - 2));
        if (n <= 1436) assertFalse(quiet(n + 2, 1439));
        // overnight (start after end): from start to midnight, or from midnight to end
        assertTrue(quiet(Math.max(n - 30, 1), 0));
        // Start after end wraps past midnight. From max(n - 30, 1) to 0, now lies after start, or
        // equals the end when n is 0. From 1439 to min(n + 30, 1438), now lies in the part after
        // midnight.
        assertTrue(quiet(1439, Math.min(n + 30, 1438)));
        // From n + 2 round to n - 2 the window covers the day except the minutes around now, so
        // now is outside it.
        if (n >= 2 && n <= 1437) assertFalse(quiet(n + 2, n - 2));
    }

    @Test
    public void emailAndSqlCharacterChecks() {
        assertTrue(ToolUtil.isEmail("a.b-c_d@mail.example.com"));
        // A bracketed IP literal passes as the domain. A one-letter and a six-letter last label
        // both fail, as does text with no @.
        assertTrue(ToolUtil.isEmail("user@[192.168.1.1]"));
        assertFalse(ToolUtil.isEmail("user@example.c"));
        assertFalse(ToolUtil.isEmail("user@example.museum"));
        assertFalse(ToolUtil.isEmail("user.example.com"));

        assertTrue(ToolUtil.checkParameter("Front door 12"));
        // Each of these inside otherwise plain text makes the check fail. The bad text is passed
        // as the assert message, so a failure names it.
        for (String bad : new String[]{"'", "\"", ";", "1=1", "|", "<", ">", "-"}) {
            assertFalse(bad, ToolUtil.checkParameter("a" + bad + "b"));
        }
    }

    @Test
    public void showMsgShowsTheWordUntilItsDelay() {
        // A set-up Activity gives the dialog a window to show in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The shown text carries "|" right after the message. With the default delay the dialog is
        // still up at 1400 ms and gone by 1600 ms.
        ToolUtil.showMsg(activity, "Incorrect password", 4);
        assertTrue(latestDialogText().contains("Incorrect password|"));
        settle(1400);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        settle(200);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With an explicit 500 ms delay the dialog is up at 400 ms and gone by 600 ms.
        ToolUtil.showMsg(activity, "Update success", 4, 500);
        assertTrue(latestDialogText().contains("Update success|"));
        settle(400);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        settle(200);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void vibrateRunsTheVibratorForTheGivenTime() {
        Context app = RuntimeEnvironment.getApplication();
        // The shadow Vibrator records that it is running and for how many milliseconds.
        ToolUtil.Vibrate(app, 500);
        Vibrator v = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(v).isVibrating());
        assertEquals(500, shadowOf(v).getMilliseconds());
    }
}
