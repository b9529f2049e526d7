/*
 * Counts started activities through the application's lifecycle callbacks to tell whether the app
 * is in the foreground. The first start records a time and, when LikeManager reports a login,
 * starts an alarm. The last stop clears the foreground flag, cancels the alarm and turns the
 * recorded time into the elapsed span. Each construction registers the instance with the
 * application, and getInstance falls back to App.getInstance() when init was not called first.
 */
package com.brareno.dingsail.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.App;
import com.brareno.dingsail.helper.eye.AlarmManagerUtils;
import com.brareno.dingsail.manager.LikeManager;

public class AppTrackerHelper implements Application.ActivityLifecycleCallbacks {
    private static AppTrackerHelper tracker;
    private Application application;
    private int activeCount;
    private long timestamp;
    private boolean isForground;

    private AppTrackerHelper(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public static void init(Application application) {
        tracker = new AppTrackerHelper(application);
    }

    public static AppTrackerHelper getInstance() {
        if (tracker == null) {
            tracker = new AppTrackerHelper(App.getInstance());
        }
        return tracker;
    }

    public boolean isForground() {
        return isForground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Compares the value before the increment, so only the 0 to 1 step counts as entering the
        // foreground; when moving between activities Android starts the new one before stopping
        // the old, so the count goes 1, 2, 1 and never reaches zero.
        if (activeCount++ == 0) {
            timestamp = System.currentTimeMillis();
            if (LikeManager.getInstance().isLogin()) {
                AlarmManagerUtils.startAlarm(false);
            }
        }
        // Runs on every activity start, not only the first one.
        if (activity instanceof ButterKnifeActivity) {
            ((ButterKnifeActivity) activity).showEye();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Set on any resume but cleared only when the last started activity stops.
        isForground = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--activeCount == 0) {
            isForground = false;
            AlarmManagerUtils.cancelAlarm();
            // Turns the start time into a duration in ms, e.g. started at 1000 and stopped at
            // 61000 gives 60000; the next first start overwrites it with a time again.
            timestamp = System.currentTimeMillis() - timestamp;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
