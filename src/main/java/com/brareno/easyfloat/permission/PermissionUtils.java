package com.brareno.easyfloat.permission;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The permission an app-wide floating window needs: drawing over other apps.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * Whether the app may draw over other apps. Before Android 6 the manifest grant is enough.
     */
    public static boolean checkPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }
}
