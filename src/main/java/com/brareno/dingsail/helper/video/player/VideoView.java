package com.brareno.dingsail.helper.video.player;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.brareno.dingsail.helper.video.listener.OnVideoViewStateChangeListener;
import com.brareno.videoplayer.controller.BaseVideoController;

/**
 * The player that {@link com.brareno.dingsail.helper.video.SeamlessPlayHelper} shares between the
 * student's and parent's home screens and the media screen: the project's
 * {@link com.brareno.media.player.dk.player.VideoView}, plus several state listeners at once and
 * turning into and out of full screen with the device (auto rotate), which is kept across
 * controller changes.
 */
public class VideoView extends com.brareno.media.player.dk.player.VideoView {

    private boolean mAutoRotate;

    public VideoView(@NonNull Context context) {
        super(context);
    }

    public VideoView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces all listeners with listener.
     */
    public void setOnVideoViewStateChangeListener(OnVideoViewStateChangeListener listener) {
        setOnStateChangeListener(listener);
    }

    public void addOnVideoViewStateChangeListener(OnVideoViewStateChangeListener listener) {
        addOnStateChangeListener(listener);
    }

    public void removeOnVideoViewStateChangeListener(OnVideoViewStateChangeListener listener) {
        removeOnStateChangeListener(listener);
    }

    /**
     * Follows the device's rotation into and out of full screen.
     */
    public void setAutoRotate(boolean autoRotate) {
        mAutoRotate = autoRotate;
        if (mVideoController != null) {
            mVideoController.setEnableOrientation(autoRotate);
        }
    }

    @Override
    public void setVideoController(BaseVideoController controller) {
        super.setVideoController(controller);
        if (controller != null) {
            controller.setEnableOrientation(mAutoRotate);
        }
    }
}
