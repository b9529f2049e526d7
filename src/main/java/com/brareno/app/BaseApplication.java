package com.brareno.app;

import android.app.Application;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import androidx.annotation.ArrayRes;
import androidx.annotation.BoolRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.brareno.helper.ResourceHelper;

/**
 * Base of the application class. It keeps the running instance, a handler on the main thread
 * through which activities, fragments, dialogs, items and adapters post their work, and the
 * application-wide {@link ResourceHelper} they use to look up resources without a context of
 * their own.
 */
public abstract class BaseApplication extends Application {

    private static BaseApplication sInstance;

    private static Handler sMainHandler;

    /**
     * Resource lookups against the application's resources and theme. Set when the application is
     * attached, before any activity exists.
     */
    public static ResourceHelper sResourceHelper;

    @Override
    public void onCreate() {
        sInstance = this;
        sMainHandler = new Handler(Looper.getMainLooper());
        sResourceHelper = new ApplicationResourceHelper(this);
        super.onCreate();
    }

    /**
     * The running application, or null before {@link #onCreate()}.
     */
    public static BaseApplication getInstance() {
        return sInstance;
    }

    private static Handler mainHandler() {
        Handler handler = sMainHandler;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            sMainHandler = handler;
        }
        return handler;
    }

    /**
     * Runs the action on the main thread, after what is already queued there.
     */
    public static void post(Runnable action) {
        mainHandler().post(action);
    }

    public static void postDelayed(Runnable action, long delayMillis) {
        mainHandler().postDelayed(action, delayMillis);
    }

    /**
     * Removes every pending run of the action posted through this class.
     */
    public static void removeAction(Runnable action) {
        mainHandler().removeCallbacks(action);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static String getSupportString(@StringRes int resId, Object... formatArgs) {
        if (formatArgs == null || formatArgs.length == 0) {
            return sResourceHelper.getSupportString(resId);
        }
        return sResourceHelper.getSupportString(resId, formatArgs);
    }

    public static String[] getSupportStringArray(@ArrayRes int resId) {
        return sResourceHelper.getSupportStringArray(resId);
    }

    @ColorInt
    public static int getSupportColor(@ColorRes int resId) {
        return sResourceHelper.getSupportColor(resId);
    }

    /**
     * Looks resources up in the application's resources, with the application theme for themed
     * drawables and colours.
     */
    private static final class ApplicationResourceHelper implements ResourceHelper {

        private final Application mApplication;

        ApplicationResourceHelper(Application application) {
            mApplication = application;
        }

        @Override
        public Resources.Theme getSupportTheme() {
            return mApplication.getTheme();
        }

        @Override
        public Resources getSupportResources() {
            return mApplication.getResources();
        }

        @Override
        public float getSupportDimension(@DimenRes int resId) {
            return getSupportResources().getDimension(resId);
        }

        @Override
        public int getSupportDimensionPixelSize(@DimenRes int resId) {
            return getSupportResources().getDimensionPixelSize(resId);
        }

        @Override
        public int getSupportDimensionPixelOffset(@DimenRes int resId) {
            return getSupportResources().getDimensionPixelOffset(resId);
        }

        @Override
        public DisplayMetrics getSupportDisplayMetrics() {
            return getSupportResources().getDisplayMetrics();
        }

        @Override
        public Drawable getSupportDrawable(@DrawableRes int resId) {
            return ContextCompat.getDrawable(mApplication, resId);
        }

        @Override
        public String getSupportString(@StringRes int resId) {
            return getSupportResources().getString(resId);
        }

        @Override
        public String getSupportString(@StringRes int resId, Object... formatArgs) {
            return getSupportResources().getString(resId, formatArgs);
        }

        @Override
        public String[] getSupportStringArray(@ArrayRes int resId) {
            return getSupportResources().getStringArray(resId);
        }

        @Override
        public int getSupportColor(@ColorRes int resId) {
            return ResourcesCompat.getColor(getSupportResources(), resId, getSupportTheme());
        }

        @Override
        public ColorStateList getSupportColorStateList(@ColorRes int resId) {
            return ResourcesCompat.getColorStateList(getSupportResources(), resId, getSupportTheme());
        }

        @Override
        public boolean getSupportBoolean(@BoolRes int resId) {
            return getSupportResources().getBoolean(resId);
        }

        @Override
        public int getSupportInteger(@IntegerRes int resId) {
            return getSupportResources().getInteger(resId);
        }

        @Override
        public int[] getSupportIntArray(@ArrayRes int resId) {
            return getSupportResources().getIntArray(resId);
        }
    }
}
