package com.brareno.dingsail.helper.video;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brareno.dingsail.R;
import com.brareno.media.player.dk.player.VideoView;
import com.brareno.videoplayer.controller.BaseVideoController;
import com.brareno.videoplayer.util.PlayerUtils;
import com.bumptech.glide.Glide;

/**
 * The controller laid over the shared seamless player: a cover picture until the video shows (or
 * always, for sound without picture), a play button while nothing plays, a spinner while loading,
 * and an optional bottom bar (time, seek bar, full screen). Screens that keep their own seek bar
 * and time labels outside the player pass them in, and they are kept up to date too; the screen
 * handles the user's drags on them. With "click full" a tap on the small player enters full
 * screen; in full screen a tap shows the bottom bar, whose switch leaves it.
 */
public class SeamlessVideoController extends BaseVideoController {

    public TextView mStartPlayButton;
    private ImageView mThumb;
    private ProgressBar mLoading;
    private View mBottomContainer;
    private SeekBar mSeekBar;
    private TextView mCurrTime;
    private TextView mTotalTime;
    private TextView mFullScreen;

    private SeekBar mOuterSeekBar;
    private TextView mOuterProgressLabel;
    private TextView mOuterDurationLabel;

    private boolean mShowBottomContainer;
    private boolean mClickFull;
    private boolean mShowThumb;
    private boolean mDragging;

    public SeamlessVideoController(@NonNull Context context) {
        super(context);
    }

    /**
     * @param seekBar       the screen's own seek bar, moved with the play position
     * @param progressLabel the screen's played-time label
     * @param durationLabel the screen's total-time label
     */
    public SeamlessVideoController(@NonNull Context context, SeekBar seekBar, TextView progressLabel,
                                   TextView durationLabel) {
        super(context);
        mOuterSeekBar = seekBar;
        mOuterProgressLabel = progressLabel;
        mOuterDurationLabel = durationLabel;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dkplayer_seamless_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        mThumb = mControllerView.findViewById(R.id.dkplayer_thumb);
        mStartPlayButton = mControllerView.findViewById(R.id.dkplayer_start_play);
        mLoading = mControllerView.findViewById(R.id.dkplayer_loading);
        mBottomContainer = mControllerView.findViewById(R.id.dkplayer_bottom_bar);
        mSeekBar = mControllerView.findViewById(R.id.dkplayer_seek_bar);
        mCurrTime = mControllerView.findViewById(R.id.dkplayer_curr_time);
        mTotalTime = mControllerView.findViewById(R.id.dkplayer_total_time);
        mFullScreen = mControllerView.findViewById(R.id.dkplayer_fullscreen);

        mStartPlayButton.setOnClickListener(v -> {
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
            }
        });
        mFullScreen.setOnClickListener(v -> {
            toggleFullScreen();
            show();
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mMediaPlayer != null) {
                    mCurrTime.setText(stringForTime((int) (mMediaPlayer.getDuration() * progress / seekBar.getMax())));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
                show();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                if (mMediaPlayer != null) {
                    mMediaPlayer.seekTo(mMediaPlayer.getDuration() * seekBar.getProgress() / seekBar.getMax());
                }
                show();
            }
        });
    }

    /**
     * Whether the bottom bar may show in the small player (it always may in full screen).
     */
    public void setShowBottomContainer(boolean show) {
        mShowBottomContainer = show;
        updateBottomContainer();
    }

    /**
     * Whether a tap on the small player enters full screen.
     */
    public void setClickFull(boolean clickFull) {
        mClickFull = clickFull;
    }

    /**
     * Whether the cover stays over a playing video (for sound without picture); otherwise it
     * shows only until playback starts.
     */
    public void setShowThumb(boolean showThumb) {
        mShowThumb = showThumb;
        updateThumb();
    }

    public ImageView getThumb() {
        return mThumb;
    }

    /**
     * Loads the cover from url (a picture, or a video whose frame is taken).
     */
    public void displayThumbImage(Context context, String url) {
        Glide.with(context).load(url).into(mThumb);
    }

    public void displayThumbImage(Context context, int resId) {
        Glide.with(context).load(resId).into(mThumb);
    }

    /**
     * Formats milliseconds as mm:ss (h:mm:ss from one hour on).
     */
    public String stringForTime(int timeMs) {
        return PlayerUtils.stringForTime(timeMs);
    }

    public void doStartStopFullScreen() {
        toggleFullScreen();
    }

    @Override
    protected void onSingleTap() {
        if (mClickFull && mPlayerState != VideoView.PLAYER_FULL_SCREEN) {
            toggleFullScreen();
            return;
        }
        if (mPlayState == VideoView.STATE_PLAYING || mPlayState == VideoView.STATE_PAUSED) {
            super.onSingleTap();
        }
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        mLoading.setVisibility(playState == VideoView.STATE_PREPARING ? VISIBLE : GONE);
        switch (playState) {
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_PLAYING:
                mStartPlayButton.setVisibility(GONE);
                break;
            default:
                mStartPlayButton.setVisibility(VISIBLE);
                break;
        }
        if (playState == VideoView.STATE_IDLE) {
            setProgress(0, 0);
        }
        updateThumb();
        updateBottomContainer();
    }

    @Override
    protected void onPlayerStateChanged(int playerState) {
        mFullScreen.setText(playerState == VideoView.PLAYER_FULL_SCREEN ? "退出全屏" : "全屏");
        updateBottomContainer();
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        updateBottomContainer();
    }

    @Override
    protected void setProgress(long duration, long position) {
        final String current = PlayerUtils.stringForTime(position);
        final String total = PlayerUtils.stringForTime(duration);
        if (!mDragging) {
            mSeekBar.setProgress(duration > 0 ? (int) (position * mSeekBar.getMax() / duration) : 0);
            mCurrTime.setText(current);
        }
        mTotalTime.setText(total);
        // The screen's own seek bar is left alone while the user holds it.
        if (mOuterSeekBar != null && !mOuterSeekBar.isPressed()) {
            mOuterSeekBar.setProgress(duration > 0 ? (int) (position * mOuterSeekBar.getMax() / duration) : 0);
            if (mOuterProgressLabel != null) {
                mOuterProgressLabel.setText(current);
            }
        }
        if (mOuterDurationLabel != null) {
            mOuterDurationLabel.setText(total);
        }
    }

    private void updateThumb() {
        final boolean notStarted = mPlayState == VideoView.STATE_IDLE || mPlayState == VideoView.STATE_PREPARING
                || mPlayState == VideoView.STATE_PREPARED || mPlayState == VideoView.STATE_ERROR;
        mThumb.setVisibility(mShowThumb || notStarted ? VISIBLE : GONE);
    }

    private void updateBottomContainer() {
        final boolean active = mPlayState == VideoView.STATE_PLAYING || mPlayState == VideoView.STATE_PAUSED;
        final boolean allowed = mShowBottomContainer || mPlayerState == VideoView.PLAYER_FULL_SCREEN;
        mBottomContainer.setVisibility(active && allowed && mShowing ? VISIBLE : GONE);
    }
}
