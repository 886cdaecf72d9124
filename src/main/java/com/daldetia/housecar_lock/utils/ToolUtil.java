/*
 * Collects unrelated static helpers for an Android app: time-window and weekday checks, age and
 * BMI arithmetic, parsing strings into java.util.Date, input screening, contact lookup through the
 * contacts provider, connectivity and storage checks, vibration, and QMUI tip dialogs that close
 * themselves. No method keeps state between calls, and formatters, cursors and dialogs are created
 * per call. The parsing helpers return null on failure. getAgeByBirthday throws for a birth date
 * later than now.
 */
package com.daldetia.housecar_lock.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.ContactsContract;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ToolUtil {

    /**
     * 是否在勿扰时间内
     * @param startTimeQuanhour 开始小时
     * @param startTimeMinut 开始分钟
     * @param endTimeQuanhour 结束小时
     * @param endTimeMinut 结束分钟
     */
    public static boolean isInWuraoTime(int startTimeQuanhour,int startTimeMinut,int endTimeQuanhour,int endTimeMinut) {
        boolean isWuraotime = false;
        // When start is strictly before end on the clock, the window lies within one day and is
        // checked as start <= now <= end with both ends inclusive; e.g. 09:30-18:00 gives true at
        // 18:00 and false at 18:01.
        if (startTimeQuanhour <= endTimeQuanhour &&
                ((startTimeQuanhour != endTimeQuanhour) || startTimeMinut < endTimeMinut)) {//同一天勿扰
            if ((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > startTimeQuanhour
                    || (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == startTimeQuanhour
                    && Calendar.getInstance().get(Calendar.MINUTE) >= startTimeMinut))
                    && (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < endTimeQuanhour
                    || (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == endTimeQuanhour
                    && Calendar.getInstance().get(Calendar.MINUTE) <= endTimeMinut))) {
                isWuraotime = true;
            }
        } else if ((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > startTimeQuanhour
                || (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == startTimeQuanhour
                && Calendar.getInstance().get(Calendar.MINUTE) >= startTimeMinut))
                || (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < endTimeQuanhour
                || (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == endTimeQuanhour
                && Calendar.getInstance().get(Calendar.MINUTE) <= endTimeMinut))) {//跨天勿扰
            isWuraotime = true;
        }
        return isWuraotime;
    }
    public static int getWeekByIndex(String week, int i) {
        // Flags come from a comma-separated list where entry i-1 stands for index i, and the
        // result is 1 only when that entry is exactly "1", untrimmed. E.g. "1,0,1" gives 1 for i=3
        // and 0 for i=2, and 0 for i=5 because the list is too short; null, empty input or i
        // outside 1-7 give 0.
        int result = 0;
        if (null != week && !week.equals("")) {

            String[] weekArr = week.split(",");
            if (i == 1 && weekArr.length > 0 && weekArr[0].equals("1")) {
                result = 1;
            }
            if (i == 2 && weekArr.length > 1 && weekArr[1].equals("1")) {
                result = 1;
            }
            if (i == 3 && weekArr.length > 2 && weekArr[2].equals("1")) {
                result = 1;
            }
            if (i == 4 && weekArr.length > 3 && weekArr[3].equals("1")) {
                result = 1;
            }
            if (i == 5 && weekArr.length > 4 && weekArr[4].equals("1")) {
                result = 1;
            }
            if (i == 6 && weekArr.length > 5 && weekArr[5].equals("1")) {
                result = 1;
            }
            if (i == 7 && weekArr.length > 6 && weekArr[6].equals("1")) {
                result = 1;
            }
        }
        return result;
    }
    //震动
    public static void Vibrate(Context context, long milliseconds) {
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }
    /**
     * 根据年龄计算年的值
     * @param age 年龄
     */
    public static String CountBirthdayByAge(int age) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // The birth year is the current year minus age minus one, always on January 1: age 30 in
        // year Y gives (Y-31)-01-01. An age of zero or below leaves the current year.
        if (age > 0) {
            year = year - age - 1;
        }
        return year + "-01-01";
    }
    public static boolean isZh() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // Checks the default locale's language code for "zh", so Chinese in any region counts.
        if (language.contains("zh")) {//中文判断
            return true;
        }
        return false;
    }
    /**
     * 检测网络是否可用
     */
    public static boolean isConnect(Context context) {
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connManager != null) {
                NetworkInfo info = connManager.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    // Requires both isConnected() and the CONNECTED state. No manager, no active
                    // network or any exception gives false, and exceptions are only logged.
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.v("error", "" + e.toString());
        }
        return false;
    }

    /**
     * 邮箱验证
     *
     * @param email 邮箱
     */
    public static boolean isEmail(String email) {
        // The local part allows letters, digits, underscore, hyphen and dot. The domain is either
        // a bracketed three-number dotted prefix or one or more dot-terminated labels, followed by
        // a 2-4 letter or 1-3 digit final part and an optional closing bracket. matches() requires
        // the whole string to fit.
        String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern regex2 = Pattern.compile(regex);
        Matcher m = regex2.matcher(email);
        return m.matches();
    }

    /**
     * 计算BMI值
     *
     * @param bodyWeight    体重，单位为Kg
     * @param bodyTallLight 身高，单位为米M
     */
    public static String countBMI(float bodyWeight, float bodyTallLight) {
        DecimalFormat df = new DecimalFormat();
        // Pattern ".0" keeps one decimal and no minimum integer digit, with DecimalFormat's
        // default half-even rounding and locale separator: 70 kg at 1.75 m is 22.857..., which
        // prints as "22.9", while 0.5 prints as ".5".
        df.applyPattern(".0");
        return df.format(bodyWeight / (bodyTallLight * bodyTallLight));
    }

    /**
     * 保留几位小数
     *
     * @param value 数值
     * @param scale 小数位数
     */
    public static float changeOnePoint(float value, int scale) {
        // new BigDecimal(float) uses the float's exact binary value, then rounds half up to scale
        // digits: 1.25f with scale 1 gives 1.3, and 3.14159f with scale 2 gives 3.14. The result
        // is converted back to float.
        BigDecimal bg = new BigDecimal(value);
        return bg.setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }
    /**
     * @param time 时间字符串
     * @Description 2016-12-14 17:35:00（时间）转Date
     */
    public static Date stringToTime(String time) {
        // Parsing uses the default locale and time zone. Null, empty or unparsable input returns
        // null, and the exception is swallowed.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        if (time != null && !"".equals(time)) {
            try {
                date = dateformat.parse(time);
            } catch (ParseException e) {

            }
        }
        return date;
    }

    public static Date stringToDate(String dateStr) {
        // Same contract as stringToTime for a date alone, giving local midnight. DateFormat.parse
        // ignores trailing text, so a full timestamp string also parses.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        if (dateStr != null && !"".equals(dateStr)) {
            try {
                date = dateformat.parse(dateStr);
            } catch (ParseException e) {

            }
        }
        return date;
    }

    /**
     * 获取唯一标识
     */
    public static String createUDID() {
        // The value is the current local time to the millisecond as 17 digits, so calls within the
        // same millisecond return the same string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * 过滤SQL注入
     *
     * @param str 参数
     */
    public static boolean checkParameter(String str) {
        // Counts how many of the eight markers occur, but only zero versus non-zero matters. It
        // returns true only when the string has no single quote, double quote, semicolon, "1=1",
        // pipe, angle bracket or hyphen; e.g. "a-b" gives false.
        int i = 0;
        if (str.indexOf("'") != -1) {
            i++;
        }
        if (str.indexOf("\"") != -1) {
            i++;
        }
        if (str.indexOf(";") != -1) {
            i++;
        }
        if (str.indexOf("1=1") != -1) {
            i++;
        }
        if (str.indexOf("|") != -1) {
            i++;
        }
        if (str.indexOf("<") != -1) {
            i++;
        }
        if (str.indexOf(">") != -1) {
            i++;
        }
        if (str.indexOf("-") != -1) {
            i++;
        }
        if (i != 0) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * 根据生日返回年龄
     *
     * @param birthDay 生日
     */
    public static int getAgeByBirthday(Date birthDay) {
        // A null birth date gives 0, and one later than now throws IllegalArgumentException.
        if (birthDay == null) {
            return 0;
        }
        Calendar cal = Calendar.getInstance();
        if (cal.getTime().before(birthDay)) { //出生日期晚于当前时间，无法计算
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = cal.get(Calendar.YEAR); //当前年份
        int monthNow = cal.get(Calendar.MONTH) + 1;  //当前月份
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); //当前日期
        // The current fields are read before setTime, because setTime overwrites them in the same
        // Calendar.
        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        // Starts from the year difference and subtracts one while this year's birthday is still
        // ahead. On month 3 day 10, a birthday on month 3 day 15 or in any later month lowers the
        // count; month 3 day 10 itself does not.
        int age = yearNow - yearBirth;   //计算整岁数
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) age--;//当前日期在生日之前，年龄减一
            } else {
                age--;//当前月份在生日之前，年龄减一
            }
        }
        return age;
    }
    /** * * 将制定格式的字符串日期转换成Date *
     * * @param date_str * 表示日期的字符串 * @param format * 格式规则，例如"yyyy-MM-dd HH:mm:ss" *
     * @return 方法执行成功时，返回Date，否则返回null * 注意事项 format表示的规则要与date_str的规则相一致 *
     */
    public static Date StringToDate(String date_str, String format) {
        Date d = null;
        // The caller supplies the pattern, and there is no empty check. A ParseException prints
        // its trace and yields null.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        try {
            d = formatter.parse(date_str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * 判断是否存在SDCard
     */
    public static boolean isHasSdcard() {
        String status = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; read-only mounts and every other state give false.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取联系人名
     *
     * @param context 上下文
     * @param phoneNo 电话号码
     */
    public static String getContactNameFromPhoneBook(Context context, String phoneNo) {
        String contactName = "";
        ContentResolver cr = context.getContentResolver();
        // Matches the stored NUMBER column exactly, so a number stored in another format is not
        // found. It returns the first matching row's display name, otherwise the empty string.
        Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?",
                new String[]{phoneNo}, null);
        if (pCur.moveToFirst()) {
            contactName = pCur.getString(pCur.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
        }
        pCur.close();
        return contactName;
    }

    public static String getIncomingName(Context context, String incomingnum) {
        String[] projection = {   //要取得的字段内容
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER};
        //取得通讯录cursor
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.NUMBER + "=?",
                new String[]{incomingnum},
                null);
        // A null cursor or no rows gives the empty string. Otherwise the first row's DISPLAY_NAME
        // is logged and returned, and the cursor is closed on both paths.
        if (cursor == null) {
            return "";
        }
        if (cursor.getCount() > 0) {
            cursor.moveToPosition(0);
            //取得联系人名字
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            String contact = cursor.getString(nameFieldColumnIndex);
            LogUtils.i("人名", contact);
            cursor.close();
            return contact;
        }
        cursor.close();
        return "";
    }

    /**
     * @param context  上下文
     * @param msg      消息字符串
     * @param iconType 消息类型 QMUITipDialog.Builder.ICON_TYPE_INFO
     * @Description 提示性文本
     */
    public static void showMsg(Context context, String msg, int iconType) {
        // The dialog shows at once and is dismissed after 1500 ms by a Handler bound to the
        // calling thread's Looper, so the caller needs a thread with a Looper, normally the main
        // thread. Exceptions from dismiss are ignored.
        final QMUITipDialog tipDialog = new QMUITipDialog.Builder(context)
                .setIconType(iconType)
                .setTipWord(msg)
                .create(false);
        tipDialog.show();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                    }
                } catch (Exception e) {

                }
            }
        }, 1500);
    }

    /**
     * @param context  上下文
     * @param msg      消息字符串
     * @param iconType 消息类型 QMUITipDialog.Builder.ICON_TYPE_INFO
     * @param delayTime 显示时长，毫秒
     * @Description 提示性文本
     */
    public static void showMsg(Context context, String msg, int iconType, int delayTime) {
        // Same as the three-argument overload, except that delayTime sets the dismiss delay in
        // milliseconds.
        final QMUITipDialog tipDialog = new QMUITipDialog.Builder(context)
                .setIconType(iconType)
                .setTipWord(msg)
                .create(false);
        tipDialog.show();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                    }
                } catch (Exception e) {

                }
            }
        }, delayTime);
    }

    public static boolean isValidate(Context context) {
        // Returns true whatever the context.
        return true;
    }

    public static float countBMI2(float bodyWeight, float bodyTallLight) {
        // Unrounded counterpart of countBMI. By float division a zero height gives Infinity, or
        // NaN when the weight is also zero.
        return bodyWeight / (bodyTallLight * bodyTallLight);
    }

    public static String returnBodyTypeStr(int judgeTypeInt) {
        // Codes 1, 2 and 3 map to the thin, heavier and standard labels; any other code gets the
        // "none" label.
        switch (judgeTypeInt) {
            case 1:
                return "偏瘦型";
            case 2:
                return "偏胖型";
            case 3:
                return "标准";
            default:
                return "无";
        }
    }
}
