/*
 * Shows a rest countdown. The message shows the study and rest durations from LikeManager, and a
 * timer counts down the rest time, updating the time text every second as minutes and seconds. The
 * finish button and the end of the countdown both go through onDissLoss, which calls the alarm
 * helper with false, stops the timer and closes the dialog. The timer is created and started when
 * the view is created.
 */
package com.brareno.dingsail.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.dingsail.R;
import com.brareno.dingsail.helper.eye.AlarmManagerUtils;
import com.brareno.dingsail.manager.LikeManager;

public class RestIndicator extends DialogFragment{

    public static String TAG = "-rest";
    @BindView(R.id.time)
    AppCompatTextView time;
    @BindView(R.id.message)
    AppCompatTextView message;

    @Override
    protected int getContentView() {
        return R.layout.dialog_rest;
    }

    @Override
    protected void onDidCreateView(View view, Bundle savedInstanceState) {
        super.onDidCreateView(view, savedInstanceState);
        // Needs the time view bound, because onTick writes to it.
        mCountTimer = getCountTimer();
        message.setText(getString(R.string.rest_fmt,
                LikeManager.getInstance().studyTime(),
                LikeManager.getInstance().restTime()
        ));
        mCountTimer.start();
    }

    public static void open(FragmentManager fm) {


        new RestIndicator().show(fm, TAG);

    }

    @OnClick(R.id.finish)
    public void onDissLoss() {
        AlarmManagerUtils.startAlarm(false);
        mCountTimer.cancel();
        mCountTimer = null;
        // Only dismisses while the fragment is still attached to its manager.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    CountDownTimer mCountTimer;

    private CountDownTimer getCountTimer() {
        // restTime is read as minutes: a value of 5 gives 300000 ms, with a tick every 1000 ms.
        return new CountDownTimer(LikeManager.getInstance().restTime() * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                time.setText(formatTime(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                onDissLoss();
            }
        };

    }

    public String formatTime(long millisecond) {
        /**把传入的时间（毫秒）进行格式化*/
        long day = millisecond / (1000 * 60 * 60 * 24);
        // Example: 125000 ms gives 0 days, 0 hours, 2 minutes and 5 seconds, formatted as "02:05".
        long hour = (millisecond - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minute = (millisecond - day * (1000 * 60 * 60 * 24)
                - hour * (1000 * 60 * 60)) / (1000 * 60);
        long second = (millisecond - day * (1000 * 60 * 60 * 24)
                - hour * (1000 * 60 * 60) - minute * (1000 * 60)) / 1000;


        int dayFlag = day < 10 ? -1 : (day == 10 ? 0 : 1);
        int hourFlag = hour < 10 ? -1 : (hour == 10 ? 0 : 1);
        // The result holds only the minutes left after whole hours and the seconds, each padded to
        // two digits.
        return
                ((minute >= 10) ? minute + ":" : "0" + minute + ":") +
                        ((second >= 10) ? second + "" : "0" + second + "");
    }
}
