package com.brareno.dingsail.helper.eye;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.brareno.dingsail.App;
import com.brareno.dingsail.dialog.RestIndicator;
import com.brareno.dingsail.manager.LikeManager;

/**
 * The eye-care rest alarm. After the study time set on the eye-care page (minutes,
 * {@link LikeManager#studyTime()}) the rest countdown ({@link RestIndicator}) opens over the
 * screen in front; when the rest is over the countdown starts the next study period. The alarm
 * runs only while the app is in front: it is cancelled when the app leaves and started again when
 * it comes back. The end of the running period is kept in {@link LikeManager#endTime()}.
 */
public final class AlarmManagerUtils {

    private static final String ALARM_TAG = "eye-rest";

    private static final Runnable sFire = AlarmManagerUtils::onAlarm;

    private static final AlarmManager.OnAlarmListener sListener =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? AlarmManagerUtils::onAlarm : null;

    private AlarmManagerUtils() {
    }

    /**
     * Schedules the rest, replacing any alarm set before. Nothing is scheduled while the study or
     * the rest time is not set.
     *
     * @param keepPeriod true to go on with the study period already running (when it has not
     *                   ended yet), false to begin a new one now
     */
    public static void startAlarm(boolean keepPeriod) {
        cancelAlarm();

        LikeManager likes = LikeManager.getInstance();
        int studyMinutes = likes.studyTime();
        if (studyMinutes <= 0 || likes.restTime() <= 0) {
            likes.setEndTime(0L);
            return;
        }

        long now = System.currentTimeMillis();
        long end = likes.endTime();
        if (!keepPeriod || end <= now) {
            end = now + studyMinutes * 60L * 1000L;
        }
        likes.setEndTime(end);

        AlarmManager alarmManager = alarmManager();
        if (sListener != null && alarmManager != null) {
            // A null handler runs the listener on the main thread.
            // Counted on the elapsed-time clock, which a change of the wall clock does not move.
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + (end - now), ALARM_TAG, sListener, null);
        } else {
            App.postDelayed(sFire, end - now);
        }
    }

    /**
     * Cancels the pending rest, if any. The end of the period stays recorded.
     */
    public static void cancelAlarm() {
        App.removeAction(sFire);
        AlarmManager alarmManager = alarmManager();
        if (sListener != null && alarmManager != null) {
            alarmManager.cancel(sListener);
        }
    }

    private static AlarmManager alarmManager() {
        App app = App.getInstance();
        return app == null ? null : (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    private static void onAlarm() {
        LikeManager.getInstance().setEndTime(0L);
        Activity top = App.getInstance() == null ? null : App.getInstance().topActivity();
        if (!(top instanceof FragmentActivity) || top.isFinishing()) {
            return;
        }
        FragmentManager fm = ((FragmentActivity) top).getSupportFragmentManager();
        if (fm.isStateSaved() || fm.findFragmentByTag(RestIndicator.TAG) != null) {
            return;
        }
        RestIndicator.open(fm);
    }
}
