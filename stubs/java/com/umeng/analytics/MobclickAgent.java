package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK: nothing is reported to any service; page resumes and
 * pauses are only written to the log.
 */
public final class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }
}
