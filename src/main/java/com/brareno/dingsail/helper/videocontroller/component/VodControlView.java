/*
 * Keeps a bottom control bar in step with the player. Play states set the play button text and
 * reset the times on idle. The controller's show/hide and the play state together decide whether
 * the bar is visible, and progress updates move the seek bar and time labels. A drag on the seek
 * bar holds off those updates, previews the time under the thumb and seeks on release. Every
 * action reaches the player through the controller given to attach, and most end by asking the
 * controller to show its controls again.
 */
package com.brareno.dingsail.helper.videocontroller.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brareno.dingsail.R;
import com.brareno.dingsail.helper.videocontroller.StandardVideoController;
import com.brareno.media.player.dk.player.VideoView;
import com.brareno.videoplayer.util.PlayerUtils;

/**
 * The bar of controls at the bottom of a video: play/pause, played time, a seek bar, total time
 * and the full screen switch. It shows with the controller's controls while a video is playing or
 * paused; dragging the seek bar moves the video when let go.
 */
public class VodControlView extends FrameLayout implements StandardVideoController.ControlComponent {

    private final View mBottomBar;
    private final TextView mPlayButton;
    private final TextView mCurrTime;
    private final TextView mTotalTime;
    private final SeekBar mSeekBar;
    private final TextView mFullScreen;
    private StandardVideoController mController;
    /**
     * True from touch down to release on the seek bar. While it is set, setProgress leaves the bar
     * and the times alone, so playback does not pull the thumb back under the finger.
     */
    private boolean mDragging;
    /**
     * Last show/hide and play state from the controller. updateBar needs both, since either one
     * can change on its own.
     */
    private boolean mShowing;
    private int mPlayState = VideoView.STATE_IDLE;

    public VodControlView(@NonNull Context context) {
        this(context, null);
    }

    public VodControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dkplayer_layout_vod_control_view, this, true);
        mBottomBar = findViewById(R.id.dkplayer_bottom_bar);
        mPlayButton = findViewById(R.id.dkplayer_play);
        mCurrTime = findViewById(R.id.dkplayer_curr_time);
        mTotalTime = findViewById(R.id.dkplayer_total_time);
        mSeekBar = findViewById(R.id.dkplayer_seek_bar);
        mFullScreen = findViewById(R.id.dkplayer_fullscreen);

        mPlayButton.setOnClickListener(v -> {
            final VideoView player = getPlayer();
            if (player == null) {
                return;
            }
            // The toggle follows the player's own isPlaying at tap time, not the last state it was
            // told.
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
            // mController cannot be null here, because getPlayer returns a player only through it.
            mController.show();
        });
        mFullScreen.setOnClickListener(v -> {
            if (mController != null) {
                mController.toggleFullScreen();
                mController.show();
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                final VideoView player = getPlayer();
                if (fromUser && player != null) {
                    // Previews the time under the thumb. For example, progress 25 of max 100 on a
                    // 120000 ms video shows the time for 30000 ms. Only moves by the user count,
                    // so progress set by playback never rewrites the label here.
                    mCurrTime.setText(PlayerUtils.stringForTime(player.getDuration() * progress / seekBar.getMax()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
                if (mController != null) {
                    mController.show();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                final VideoView player = getPlayer();
                if (player != null) {
                    // Seeks once, on release, scaling progress to milliseconds the same way as the
                    // preview.
                    player.seekTo(player.getDuration() * seekBar.getProgress() / seekBar.getMax());
                }
                if (mController != null) {
                    mController.show();
                }
            }
        });
    }

    /**
     * Shows or hides the full screen switch.
     */
    public void showFull(boolean show) {
        mFullScreen.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void attach(StandardVideoController controller) {
        mController = controller;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        mShowing = isVisible;
        updateBar();
    }

    @Override
    public void onPlayStateChanged(int playState) {
        mPlayState = playState;
        // The pause text shows only while playing. Paused, completed and every other state show
        // the play text.
        mPlayButton.setText(playState == VideoView.STATE_PLAYING ? "暂停" : "播放");
        if (playState == VideoView.STATE_IDLE) {
            // Idle means no video is loaded, so the bar and both times go back to zero for the
            // next one.
            mSeekBar.setProgress(0);
            mSeekBar.setSecondaryProgress(0);
            mCurrTime.setText(PlayerUtils.stringForTime(0));
            mTotalTime.setText(PlayerUtils.stringForTime(0));
        }
        updateBar();
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        mFullScreen.setText(playerState == VideoView.PLAYER_FULL_SCREEN ? "退出全屏" : "全屏");
    }

    @Override
    public void setProgress(long duration, long position) {
        if (mDragging) {
            return;
        }
        // A zero or unknown duration gives progress 0 rather than dividing by zero. For example,
        // position 30000 of 120000 with max 100 sets 25.
        if (duration > 0) {
            mSeekBar.setProgress((int) (position * mSeekBar.getMax() / duration));
        } else {
            mSeekBar.setProgress(0);
        }
        mCurrTime.setText(PlayerUtils.stringForTime(position));
        mTotalTime.setText(PlayerUtils.stringForTime(duration));
    }

    private void updateBar() {
        final boolean active = mPlayState == VideoView.STATE_PLAYING || mPlayState == VideoView.STATE_PAUSED;
        // The bar shows only when the controls are shown and a video is playing or paused. It
        // stays hidden while the video is loading, has failed or has completed.
        mBottomBar.setVisibility(active && mShowing ? VISIBLE : GONE);
    }

    private VideoView getPlayer() {
        return mController == null ? null : mController.getMediaPlayer();
    }
}
