package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Stand-in for the JPush push SDK: no push service is reached, so there is no push connection to
 * stop or resume; clearing the notifications clears the app's own.
 */
public final class JPushInterface {

    private JPushInterface() {
    }

    public static void stopPush(Context context) {
        // No push connection in this stand-in.
    }

    public static void resumePush(Context context) {
        // No push connection in this stand-in.
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
