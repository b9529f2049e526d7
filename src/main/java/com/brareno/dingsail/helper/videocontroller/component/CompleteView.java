/*
 * Shows a replay cover over the picture only while the player reports playback completed, and
 * hides it for every other play state; its button asks the controller's current player to start.
 * It has to be added to a StandardVideoController, whose attach call supplies the controller the
 * button reads and which feeds it the play states.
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
 * Covers the picture with a replay button once the video has played to its end; replay starts it
 * again from the beginning.
 */
public class CompleteView extends FrameLayout implements StandardVideoController.ControlComponent {

    /**
     * Null until attach, and a tap on replay before then does nothing.
     */
    private StandardVideoController mController;

    public CompleteView(@NonNull Context context) {
        this(context, null);
    }

    public CompleteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dkplayer_layout_complete_view, this, true);
        // Partly see-through black laid over the picture.
        setBackgroundColor(0x99000000);
        setVisibility(GONE);
        // Clickable, so taps on the cover stop here and do not reach the views beneath it.
        setClickable(true);
        findViewById(R.id.dkplayer_replay).setOnClickListener(v -> {
            // The player is fetched from the controller at tap time, so the button always acts on
            // the player the controller drives then.
            final VideoView player = mController == null ? null : mController.getMediaPlayer();
            if (player != null) {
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
        // Only the completed state shows it. A start from replay moves the state on, and the cover
        // hides again.
        setVisibility(playState == VideoView.STATE_PLAYBACK_COMPLETED ? VISIBLE : GONE);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(long duration, long position) {
    }
}
