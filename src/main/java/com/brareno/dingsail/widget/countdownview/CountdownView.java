package com.brareno.dingsail.widget.countdownview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Text that counts a time down to zero, as the time left to pay an order. It shows "mm:ss", or
 * "HH:mm:ss" from one hour up, in the text style the layout gives, steps once a second, and tells
 * the {@link OnCountdownEndListener} when a running countdown reaches zero. The end time is kept
 * while the view is detached, so a list row that comes back shows the right time.
 */
public class CountdownView extends AppCompatTextView {

    private OnCountdownEndListener mOnCountdownEndListener;
    /** End of the countdown on the {@link SystemClock#elapsedRealtime()} clock. */
    private long mEndTime;
    private boolean mRunning;

    private final Runnable mTick = this::tick;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getText().length() == 0) {
            updateShow(0);
        }
    }

    /**
     * Counts down from the given milliseconds. Zero or less shows "00:00" and does not count, so
     * nothing is told about an end that was already past.
     */
    public void start(long millisecond) {
        removeCallbacks(mTick);
        if (millisecond <= 0) {
            mRunning = false;
            updateShow(0);
            return;
        }
        mEndTime = SystemClock.elapsedRealtime() + millisecond;
        mRunning = true;
        tick();
    }

    /**
     * Stops counting and keeps the time shown; the end listener is not told.
     */
    public void stop() {
        mRunning = false;
        removeCallbacks(mTick);
    }

    /**
     * Shows the given milliseconds, counted up to whole seconds, so 59 500 ms shows "01:00".
     */
    public void updateShow(long millisecond) {
        final long seconds = millisecond <= 0 ? 0 : (millisecond + 999) / 1000;
        final long hours = seconds / 3600;
        final long minutes = seconds / 60 % 60;
        final long rest = seconds % 60;
        if (hours > 0) {
            setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, rest));
        } else {
            setText(String.format(Locale.getDefault(), "%02d:%02d", minutes, rest));
        }
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        mOnCountdownEndListener = listener;
    }

    private void tick() {
        if (!mRunning) {
            return;
        }
        final long remaining = mEndTime - SystemClock.elapsedRealtime();
        if (remaining <= 0) {
            mRunning = false;
            updateShow(0);
            if (mOnCountdownEndListener != null) {
                mOnCountdownEndListener.onEnd(this);
            }
            return;
        }
        updateShow(remaining);
        // Next step when the shown second changes.
        final long delay = remaining % 1000 == 0 ? 1000 : remaining % 1000;
        postDelayed(mTick, delay);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            removeCallbacks(mTick);
            tick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mTick);
    }

    /**
     * Told once when a running countdown reaches zero.
     */
    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
