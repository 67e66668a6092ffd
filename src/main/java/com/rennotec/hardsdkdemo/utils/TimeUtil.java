package com.rennotec.hardsdkdemo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time helpers. Days are "yyyy-MM-dd", full times "yyyy-MM-dd HH:mm:ss", all in the
 * default time zone.
 */
public class TimeUtil {

    private static SimpleDateFormat fmt(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    public static String formatYMD(Date date) {
        return fmt("yyyy-MM-dd").format(date);
    }

    /** Today, "yyyy-MM-dd". */
    public static String getCurrentDate() {
        return formatYMD(new Date());
    }

    /** Same as getCurrentDate. */
    public static String nowDate() {
        return getCurrentDate();
    }

    public static String getYesterdayDate() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        return formatYMD(c.getTime());
    }

    /** Pads a one-digit number to two: "5" gives "05". */
    public static String formatData(String data) {
        return data.length() < 2 ? "0" + data : data;
    }

    /** Minute of the day to "HH:mm": 1410 gives "23:30". */
    public static String MinitueToHHMM(int minute) {
        return String.format(Locale.US, "%02d:%02d", minute / 60 % 24, minute % 60);
    }

    /** "yyyy-MM-dd HH:mm:ss" to "HH:mm". */
    public static String detailTimeToHmFormat(String time) {
        return fmt("HH:mm").format(parse("yyyy-MM-dd HH:mm:ss", time));
    }

    /** "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd". */
    public static String ConvertDetailTime2NormalTime(String time) {
        return formatYMD(parse("yyyy-MM-dd HH:mm:ss", time));
    }

    /** Day of the week of "yyyy-MM-dd": 1 Monday ... 7 Sunday. */
    public static int getWeekIndexByDate(String date) {
        int dow = day(date).get(Calendar.DAY_OF_WEEK);
        return dow == Calendar.SUNDAY ? 7 : dow - 1;
    }

    /** Number of days in the month of "yyyy-MM-dd". */
    public static int getDaysOfMonth(String date) {
        return day(date).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The day the given number of days after "yyyy-MM-dd", as "yyyy-MM-dd". */
    public static String addDays(String date, int days) {
        Calendar c = day(date);
        c.add(Calendar.DATE, days);
        return formatYMD(c.getTime());
    }

    private static Calendar day(String date) {
        Calendar c = Calendar.getInstance();
        c.setTime(parse("yyyy-MM-dd", date));
        return c;
    }

    /** The default zone's current offset as "GMT+hh:mm" or "GMT-hh:mm". */
    public static String getCurrentTimeZone() {
        int offsetMin = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        char sign = offsetMin < 0 ? '-' : '+';
        offsetMin = Math.abs(offsetMin);
        return String.format(Locale.US, "GMT%c%02d:%02d", sign, offsetMin / 60, offsetMin % 60);
    }

    public static int hourFromTimeMillis(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.HOUR_OF_DAY);
    }

    public static int minituesFromTimeMillis(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.MINUTE);
    }

    public static boolean isToday(long millis) {
        return formatYMD(new Date(millis)).equals(getCurrentDate());
    }

    public static String timeStamp2FullDate(long millis) {
        return fmt("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    public static String timeStamp2YMDDate(long millis) {
        return formatYMD(new Date(millis));
    }

    public static String timeStamp2YMDHHmmDate(long millis) {
        return fmt("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    /** "yyyy-MM-dd HH:mm:ss" to epoch milliseconds. */
    public static long toTS(String time) {
        return parse("yyyy-MM-dd HH:mm:ss", time).getTime();
    }

    private static Date parse(String pattern, String text) {
        try {
            return fmt(pattern).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException(text, e);
        }
    }
}
