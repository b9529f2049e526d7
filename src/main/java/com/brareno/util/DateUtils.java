/*
 * Static helpers that turn epoch timestamps and durations into display strings. The String-taking
 * converters read fewer than 12 digits as seconds and multiply by 1000, and use anything longer as
 * milliseconds. They return "" for null or empty input, and a non-numeric string throws
 * NumberFormatException. Formatting uses the default locale and time zone.
 */
package com.brareno.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateUtils {
    private static SimpleDateFormat msFormat = new SimpleDateFormat("mm:ss");

    /**
     * Takes the first 10 digits of the current millisecond time, which are whole seconds while
     * that value has 13 digits, and returns the absolute gap to time in seconds: now 1700000005123
     * gives 1700000005, so time 1700000000 yields 5. The cast truncates gaps beyond int range.
     */
    public static int dateDiffer(long time) {
        long diff = 0;
        String curTime = String.valueOf(System.currentTimeMillis());
        try {
            long cT = Long.parseLong(curTime.substring(0, 10));
            long dT = time;
            diff = Math.abs(cT - dT);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        return (int) diff;
    }

    public static String stampToHHMMSS(long timeStamp) {
        SimpleDateFormat sdfd = new SimpleDateFormat("HH:mm:ss");
        return sdfd.format(new Date(timeStamp));
    }

    /**
     * Keeps everything from index 10 on; for a "yyyy-MM-dd HH:mm:ss" string that is the time part
     * with its leading space.
     */
    public static String stampToHHMMSS(String timeStamp) {
        return timeStamp.substring(10, timeStamp.length());
    }

    public static String timesToYM(String times) {
        if (TextUtils.isEmpty(times)) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("y-M");
        // A 10-digit seconds value such as 1600000000 becomes 1600000000000 ms, and a 13-digit
        // value is used as is.
        long mill = times.length() < 12
                ? Long.valueOf(times).longValue() * 1000
                : Long.valueOf(times).longValue();
        String result = format.format(mill);
        return result;
    }

    public static String currentYM() {
        String times = String.valueOf(System.currentTimeMillis());
        if (TextUtils.isEmpty(times) ) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        // The current millisecond value has 13 digits, so it is formatted directly without the
        // seconds branch.
        long mill = times.length() < 12
                ? Long.valueOf(times).longValue() * 1000
                : Long.valueOf(times).longValue();
        String result = format.format(mill);
        return result;
    }

    public static String currentUpYM() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so it already is the previous month's number
        int month = c.get(Calendar.MONTH);

        // When MONTH is 0 the result wraps to month 12 of the previous year; months are not
        // zero-padded, so MONTH 2 gives year-2.
        if (month == 0) {
            month = 12;
            year -= 1;
        }
        String result = String.valueOf(year)+"-"+String.valueOf(month);

        return result;
    }

    public static String timesToYMD(String times) {
        if (TextUtils.isEmpty(times)) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("y-M-d");
        long mill = times.length() < 12
                ? Long.valueOf(times).longValue() * 1000
                : Long.valueOf(times).longValue();
        String result = format.format(mill);
        return result;
    }

    public static String timesToYMDHMS(String times) {
        if (TextUtils.isEmpty(times)) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        long mill = times.length() < 12
                ? Long.valueOf(times).longValue() * 1000
                : Long.valueOf(times).longValue();
        String result = format.format(mill);
        return result;
    }

    public static String formatDurationTime(long duration) {
        // Minutes are not capped at 59: 3725000 ms is 62 minutes and 5 seconds, giving "62:05".
        return String.format(Locale.getDefault(), "%02d:%02d",

                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );
    }

    public static String cdTime(long sTime, long eTime) {
            long tTime = eTime - sTime;
            // Only gaps above 1000 ms print as whole seconds, truncated, so 1500 gives 1秒 while
            // exactly 1000 gives 1000毫秒.
            return tTime > 1000 ? tTime / 1000 + "秒" : tTime + "毫秒";
    }
}
