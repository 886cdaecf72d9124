/*
 * Tests GoSetupActivity's option switches and its navigation rows. A switch's state is read from
 * its background resource. Switches are saved in the "KOHREE" preferences under op_needpass,
 * op_needbeep and op_needvibr, and GoMainActivity loads them into the UtilConstants flags when it
 * starts. Rows that act on a lock show a prompt when none is chosen, while connect and device list
 * open their screens.
 */
package com.daldetia.housecar_lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import com.daldetia.housecar_lock.constants.UtilConstants;
import com.daldetia.housecar_lock.views.main.GoDeivceListActivity;
import com.daldetia.housecar_lock.views.main.GoMainActivity;
import com.daldetia.housecar_lock.views.main.GoPairActivity;
import com.daldetia.housecar_lock.views.main.GoSetupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class SetupTest extends AppTestBase {

    private static int switchOf(GoSetupActivity s, int id) {
        // A switch is on or off according to which mipmap its background was created from.
        return shadowOf(s.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void switchesFlipShowAreSavedAndReadAtNextStart() {
        GoSetupActivity s = Robolectric.buildActivity(GoSetupActivity.class).setup().get();
        // Defaults: the password switch is off and the beep switch is on.
        assertEquals(R.mipmap.switch_off, switchOf(s, R.id.btn_needpass));
        assertEquals(R.mipmap.switch_on, switchOf(s, R.id.btn_needbeep));
        // One click each flips all three, and the new values are in the preferences at once.
        for (int id : new int[]{R.id.btn_needpass, R.id.btn_needbeep, R.id.btn_needvib}) s.findViewById(id).performClick();
        assertEquals(R.mipmap.switch_on, switchOf(s, R.id.btn_needpass));
        assertEquals(R.mipmap.switch_off, switchOf(s, R.id.btn_needbeep));
        assertEquals(R.mipmap.switch_off, switchOf(s, R.id.btn_needvib));
        SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("KOHREE", 0);
        assertTrue(p.getBoolean("op_needpass", false));
        assertFalse(p.getBoolean("op_needbeep", true));
        assertFalse(p.getBoolean("op_needvibr", true));

        // The flags are set opposite to what was saved and su is cleared, so the checks after
        // GoMainActivity starts pass only if it reloads them from the preferences.
        UtilConstants.op_needpass = false;
        UtilConstants.op_needbeep = true;
        UtilConstants.op_needvibr = true;
        UtilConstants.su = null;
        Robolectric.buildActivity(GoMainActivity.class).setup();
        assertTrue(UtilConstants.op_needpass);
        assertFalse(UtilConstants.op_needbeep);
        assertFalse(UtilConstants.op_needvibr);
    }

    @Test
    public void rowsNeedALockOrOpenTheirScreens() {
        GoSetupActivity s = Robolectric.buildActivity(GoSetupActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(s);
        int[] rows = {R.id.frame_changepassword, R.id.frame_reset};
        // With no chosen lock, each row adds one dialog (i + 1 in total) with the select message
        // and starts no activity.
        for (int i = 0; i < rows.length; i++) {
            s.findViewById(rows[i]).performClick();
            assertEquals(i + 1, ShadowDialog.getShownDialogs().size());
            assertTrue(latestDialogText().contains("Please select a lock to control"));
            assertEquals(null, shadow.getNextStartedActivity());
        }
        // Connect opens pairing for a result with request code 190; the device list row starts its
        // screen without one.
        s.findViewById(R.id.frame_connect).performClick();
        ShadowActivity.IntentForResult pair = shadow.getNextStartedActivityForResult();
        assertEquals(GoPairActivity.class.getName(), pair.intent.getComponent().getClassName());
        assertEquals(190, pair.requestCode);
        s.findViewById(R.id.frame_devicelist).performClick();
        assertEquals(GoDeivceListActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
