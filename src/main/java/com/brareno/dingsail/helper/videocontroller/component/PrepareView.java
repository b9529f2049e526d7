package com.brareno.dingsail.helper.videocontroller.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brareno.dingsail.R;
import com.brareno.dingsail.helper.videocontroller.StandardVideoController;
import com.brareno.media.player.dk.player.VideoView;

/**
 * The cover over a video that has not started: a picture, a play button, and a spinner while the
 * video loads. It usually sits in the screen's or list item's own layout next to where the player
 * is put, and is added to the controller as private. It follows the player's states only while
 * the player lies beside it in the same container, so covers of other list items are left alone.
 * A tap starts that player, unless the screen sets its own click listener.
 */
public class PrepareView extends FrameLayout implements StandardVideoController.ControlComponent {

    private final ImageView mThumb;
    private final View mStartPlay;
    private final View mLoading;
    private StandardVideoController mController;
    private boolean mShowPlay = true;

    public PrepareView(@NonNull Context context) {
        this(context, null);
    }

    public PrepareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrepareView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.dkplayer_layout_prepare_view, this, true);
        mThumb = findViewById(R.id.dkplayer_thumb);
        mStartPlay = findViewById(R.id.dkplayer_start_play);
        mLoading = findViewById(R.id.dkplayer_loading);
        setOnClickListener(v -> {
            final VideoView player = getPlayer();
            if (player != null && isBesidePlayer(player)) {
                player.start();
            }
        });
    }

    public ImageView getThumb() {
        return mThumb;
    }

    /**
     * Shows or hides the play button (a cover over a picture, not a video, has none).
     */
    public void showPlay(boolean show) {
        mShowPlay = show;
        mStartPlay.setVisibility(show && mLoading.getVisibility() != VISIBLE ? VISIBLE : GONE);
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
    }

    @Override
    public void onPlayStateChanged(int playState) {
        final VideoView player = getPlayer();
        if (player == null || !isBesidePlayer(player)) {
            return;
        }
        switch (playState) {
            case VideoView.STATE_IDLE:
                setVisibility(VISIBLE);
                mLoading.setVisibility(GONE);
                mStartPlay.setVisibility(mShowPlay ? VISIBLE : GONE);
                break;
            case VideoView.STATE_PREPARING:
                setVisibility(VISIBLE);
                mLoading.setVisibility(VISIBLE);
                mStartPlay.setVisibility(GONE);
                break;
            default:
                // Prepared, playing, paused, completed or failed: the picture (or the error and
                // completion views) take over.
                setVisibility(GONE);
                mLoading.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(long duration, long position) {
    }

    private VideoView getPlayer() {
        return mController == null ? null : mController.getMediaPlayer();
    }

    private boolean isBesidePlayer(VideoView player) {
        return getParent() != null && getParent() == player.getParent();
    }
}
