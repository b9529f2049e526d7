package com.lanlavo.sdk.util;

import android.util.Log;

/**
 * The printer SDK's log: one tag ("Lanlavo") and one method per level, plus {@link #log} for a
 * message under a tag of the caller's choosing and {@link #print} for plain trace lines.
 */
public final class DebugLog {

    private static final String TAG = "Lanlavo";

    private DebugLog() {
    }

    public static void verbose(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * A trace line at debug level.
     */
    public static void print(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * A message at info level under the given tag.
     */
    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
