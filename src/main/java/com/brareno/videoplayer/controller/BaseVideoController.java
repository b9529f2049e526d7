package com.brareno.videoplayer.controller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brareno.media.player.dk.player.VideoView;
import com.brareno.videoplayer.util.PlayerUtils;

/**
 * The layer of controls a {@link VideoView} lays over its picture. It inflates the subclass's
 * layout into {@link #mControllerView}, holds the player it controls in {@link #mMediaPlayer},
 * receives the player's play and screen states, shows its controls on a tap and hides them again
 * after a while, reports the play position twice a second while playing, toggles full screen
 * together with the activity's orientation, and can follow the device's rotation into and out of
 * full screen.
 */
public abstract class BaseVideoController extends FrameLayout {

    private static final int HIDE_TIMEOUT_MS = 4000;
    private static final int PROGRESS_INTERVAL_MS = 500;

    private static final int SENSOR_PORTRAIT = 1;
    private static final int SENSOR_LANDSCAPE = 2;
    private static final int SENSOR_REVERSE_LANDSCAPE = 3;

    protected View mControllerView;
    protected VideoView mMediaPlayer;
    protected int mPlayState = VideoView.STATE_IDLE;
    protected int mPlayerState = VideoView.PLAYER_NORMAL;
    protected boolean mShowing;

    private boolean mEnableOrientation;
    private OrientationEventListener mOrientationListener;
    private int mSensorOrientation;

    private final Runnable mHideRunnable = this::hide;
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mPlayState == VideoView.STATE_PLAYING) {
                postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public BaseVideoController(@NonNull Context context) {
        this(context, null);
    }

    public BaseVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout; subclasses find their views here after calling super. Runs from the
     * constructor, before the subclass's field initializers.
     */
    protected void initView() {
        final int layoutId = getLayoutId();
        if (layoutId != 0) {
            mControllerView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
            addView(mControllerView);
        }
        setOnClickListener(v -> onSingleTap());
    }

    /**
     * @return the layout of this controller's views, or 0 for none
     */
    protected abstract int getLayoutId();

    /**
     * Set by the VideoView this controller is laid over; null when it is taken off.
     */
    public void setMediaPlayer(VideoView mediaPlayer) {
        mMediaPlayer = mediaPlayer;
        if (mediaPlayer == null) {
            removeCallbacks(mProgressRunnable);
            removeCallbacks(mHideRunnable);
        }
    }

    public VideoView getMediaPlayer() {
        return mMediaPlayer;
    }

    /**
     * Called by the player with its {@code VideoView.STATE_*}.
     */
    public void setPlayState(int playState) {
        mPlayState = playState;
        removeCallbacks(mProgressRunnable);
        if (playState == VideoView.STATE_PLAYING) {
            post(mProgressRunnable);
        } else if (playState == VideoView.STATE_PAUSED) {
            updateProgress();
        } else if (playState == VideoView.STATE_IDLE) {
            hide();
        }
        onPlayStateChanged(playState);
    }

    /**
     * Called by the player with its {@code VideoView.PLAYER_*}.
     */
    public void setPlayerState(int playerState) {
        mPlayerState = playerState;
        onPlayerStateChanged(playerState);
    }

    protected void onPlayStateChanged(int playState) {
    }

    protected void onPlayerStateChanged(int playerState) {
    }

    /**
     * The controls were shown or hidden.
     */
    protected void onVisibilityChanged(boolean isVisible) {
    }

    /**
     * The play position, in milliseconds, while playing and when paused.
     */
    protected void setProgress(long duration, long position) {
    }

    /**
     * A tap on the controller shows or hides the controls.
     */
    protected void onSingleTap() {
        if (mShowing) {
            hide();
        } else {
            show();
        }
    }

    /**
     * Shows the controls and hides them again after a while.
     */
    public void show() {
        removeCallbacks(mHideRunnable);
        if (!mShowing) {
            mShowing = true;
            onVisibilityChanged(true);
        }
        postDelayed(mHideRunnable, HIDE_TIMEOUT_MS);
    }

    public void hide() {
        removeCallbacks(mHideRunnable);
        if (mShowing) {
            mShowing = false;
            onVisibilityChanged(false);
        }
    }

    private void updateProgress() {
        if (mMediaPlayer != null) {
            setProgress(mMediaPlayer.getDuration(), mMediaPlayer.getCurrentPosition());
        }
    }

    /**
     * Enters full screen in landscape, or leaves it back to portrait.
     */
    public void toggleFullScreen() {
        if (mMediaPlayer == null) {
            return;
        }
        final Activity activity = PlayerUtils.scanForActivity(getContext());
        if (mMediaPlayer.isFullScreen()) {
            mMediaPlayer.stopFullScreen();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            mMediaPlayer.startFullScreen();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * When enabled, turning the device sideways while a video is loaded enters full screen, and
     * turning it upright leaves it.
     */
    public void setEnableOrientation(boolean enableOrientation) {
        mEnableOrientation = enableOrientation;
        if (enableOrientation) {
            if (mOrientationListener == null) {
                mOrientationListener = new OrientationEventListener(getContext().getApplicationContext()) {
                    @Override
                    public void onOrientationChanged(int orientation) {
                        onDeviceOrientationChanged(orientation);
                    }
                };
            }
            if (isAttachedToWindow()) {
                mOrientationListener.enable();
            }
        } else if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    private void onDeviceOrientationChanged(int angle) {
        if (angle == OrientationEventListener.ORIENTATION_UNKNOWN || mMediaPlayer == null) {
            return;
        }
        final int sensor;
        if (angle >= 340 || angle <= 20) {
            sensor = SENSOR_PORTRAIT;
        } else if (angle >= 250 && angle <= 290) {
            sensor = SENSOR_LANDSCAPE;
        } else if (angle >= 70 && angle <= 110) {
            sensor = SENSOR_REVERSE_LANDSCAPE;
        } else {
            return;
        }
        // Only a change of the device's position acts, so a button press is not undone at once.
        if (sensor == mSensorOrientation) {
            return;
        }
        mSensorOrientation = sensor;
        if (mPlayState == VideoView.STATE_IDLE || mPlayState == VideoView.STATE_ERROR) {
            return;
        }
        final Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null) {
            return;
        }
        if (sensor == SENSOR_PORTRAIT) {
            if (mMediaPlayer.isFullScreen()) {
                mMediaPlayer.stopFullScreen();
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            mMediaPlayer.startFullScreen();
            activity.setRequestedOrientation(sensor == SENSOR_LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mEnableOrientation && mOrientationListener != null) {
            mOrientationListener.enable();
        }
        if (mPlayState == VideoView.STATE_PLAYING) {
            removeCallbacks(mProgressRunnable);
            post(mProgressRunnable);
        }
        if (mShowing) {
            // Moving in or out of full screen detaches the controller; the hiding starts over.
            postDelayed(mHideRunnable, HIDE_TIMEOUT_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        removeCallbacks(mProgressRunnable);
        removeCallbacks(mHideRunnable);
    }
}
