package com.brareno.dingsail.util;

import android.os.CountDownTimer;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.annotation.StringRes;

import java.util.HashMap;
import java.util.Map;

/**
 * Drives the "get verification code" button: it is disabled while the request runs, and after a
 * code has been sent it counts down a minute (in the wait format, e.g. "45秒后重新获取") before
 * it may ask again. The countdown is kept per tag, so a screen opened again under the same tag
 * goes on with the running countdown instead of allowing a new code at once.
 */
public class VerifyCodeHelper {

    private static final long WAIT_MILLIS = 60 * 1000L;

    /**
     * End of the running countdown per tag, in elapsed-realtime milliseconds.
     */
    private static final Map<String, Long> sCountdownEnds = new HashMap<>();

    private final TextView mButton;
    @StringRes
    private final int mNormalText;
    @StringRes
    private final int mWaitFormat;
    private final String mTag;
    private CountDownTimer mTimer;

    /**
     * @param button     the button that asks for a code
     * @param normalText its text while a code may be asked for
     * @param waitFormat its text during the countdown, with the seconds left as the argument
     * @param tag        names the countdown, shared by the screens using the same tag
     */
    public VerifyCodeHelper(TextView button, @StringRes int normalText, @StringRes int waitFormat, String tag) {
        mButton = button;
        mNormalText = normalText;
        mWaitFormat = waitFormat;
        mTag = tag;

        Long end;
        synchronized (sCountdownEnds) {
            end = sCountdownEnds.get(tag);
        }
        long left = end == null ? 0 : end - SystemClock.elapsedRealtime();
        if (left > 0) {
            startCountdown(left);
        } else {
            showNormal();
        }
    }

    /**
     * A code is being requested: the button is disabled until the answer.
     */
    public void send() {
        cancelTimer();
        mButton.setEnabled(false);
    }

    /**
     * The code was sent: the countdown starts.
     */
    public void sendSuccess() {
        synchronized (sCountdownEnds) {
            sCountdownEnds.put(mTag, SystemClock.elapsedRealtime() + WAIT_MILLIS);
        }
        startCountdown(WAIT_MILLIS);
    }

    /**
     * Sending failed: a code may be asked for again at once.
     */
    public void sendFailure() {
        synchronized (sCountdownEnds) {
            sCountdownEnds.remove(mTag);
        }
        cancelTimer();
        showNormal();
    }

    private void startCountdown(long millis) {
        cancelTimer();
        mButton.setEnabled(false);
        showSeconds(millis);
        mTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showSeconds(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                mTimer = null;
                synchronized (sCountdownEnds) {
                    sCountdownEnds.remove(mTag);
                }
                showNormal();
            }
        };
        mTimer.start();
    }

    private void showSeconds(long millis) {
        // Rounded up, so the first second shown is the full count.
        long seconds = (millis + 999) / 1000;
        mButton.setText(mButton.getContext().getString(mWaitFormat, String.valueOf(seconds)));
    }

    private void showNormal() {
        mButton.setEnabled(true);
        mButton.setText(mNormalText);
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
