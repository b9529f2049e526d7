/*
 * Shows a retry cover only while the player reports an error state, and hides it for every other
 * play state. The retry button hides the cover at once and asks the controller's current player to
 * start. The controller passed to attach is the cover's only link to the player, and that
 * controller also feeds the play states that drive its visibility.
 */
package com.brareno.dingsail.helper.videocontroller.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brareno.dingsail.R;
import com.brareno.dingsail.helper.videocontroller.StandardVideoController;
import com.brareno.media.player.dk.player.VideoView;

/**
 * Covers the picture with a message and a retry button when the video cannot be played; retry
 * opens the same video again.
 */
public class ErrorView extends FrameLayout implements StandardVideoController.ControlComponent {

    /**
     * Null until attach, and taps on retry before then are ignored.
     */
    private StandardVideoController mController;

    public ErrorView(@NonNull Context context) {
        this(context, null);
    }

    public ErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dkplayer_layout_error_view, this, true);
        // More opaque black than the completion cover, so the message stands out against the
        // picture.
        setBackgroundColor(0xcc000000);
        setVisibility(GONE);
        // Taps on the message must not reach the controls below.
        setClickable(true);
        findViewById(R.id.dkplayer_status_btn).setOnClickListener(v -> {
            final VideoView player = mController == null ? null : mController.getMediaPlayer();
            if (player != null) {
                // Hidden before start, so the cover goes even before the next play state arrives.
                // A fresh error state shows it again.
                setVisibility(GONE);
                player.start();
            }
        });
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
        // Only the error state shows the cover.
        setVisibility(playState == VideoView.STATE_ERROR ? VISIBLE : GONE);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(long duration, long position) {
    }
}
