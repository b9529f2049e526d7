/*
 * Formats a date as a 17-character timestamp, year through milliseconds, with a new
 * SimpleDateFormat on each call.
 */
package com.brareno.widget.crop.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static final String ALL_FORMAT = "yyyyMMddHHmmssSSS";

    public static String getAllFormat(Date date) {
        return new SimpleDateFormat(ALL_FORMAT, Locale.getDefault()).format(date);
    }
}
