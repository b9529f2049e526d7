package com.brareno.dingsail.helper.video;

import com.brareno.app.BaseApplication;
import com.brareno.dingsail.helper.video.player.VideoView;

/**
 * Holds the one player that moves between screens (the home screens' clip pager, the media
 * screen) so a video can go on from one to the next without being opened again. The player is
 * made on the application's context; each screen lays its own controller over it.
 */
public final class SeamlessPlayHelper {

    private static SeamlessPlayHelper sInstance;

    private final VideoView mVideoView;

    private SeamlessPlayHelper() {
        mVideoView = new VideoView(BaseApplication.getInstance());
    }

    public static synchronized SeamlessPlayHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SeamlessPlayHelper();
        }
        return sInstance;
    }

    public VideoView getVideoView() {
        return mVideoView;
    }
}
