package com.brareno.videoplayer.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.Locale;

/**
 * Small helpers shared by the player views and their controllers: finding the activity behind a
 * view's context, and formatting a play position for display.
 */
public final class PlayerUtils {

    private PlayerUtils() {
    }

    /**
     * Unwraps context until an Activity is found.
     *
     * @return the activity, or null when the context is not backed by one (e.g. the application)
     */
    public static Activity scanForActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            final Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }

    /**
     * Formats milliseconds as mm:ss, or h:mm:ss from one hour on: 125000 gives "02:05".
     */
    public static String stringForTime(long timeMs) {
        if (timeMs < 0) {
            timeMs = 0;
        }
        final long totalSeconds = timeMs / 1000;
        final long seconds = totalSeconds % 60;
        final long minutes = (totalSeconds / 60) % 60;
        final long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
    }
}
