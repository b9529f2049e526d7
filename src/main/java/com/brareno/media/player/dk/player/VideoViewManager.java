package com.brareno.media.player.dk.player;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Keeps at most one playing {@link VideoView} per tag: adding a view under a tag releases the
 * view that held the tag before (which then reports the idle state to its listeners). Views are
 * held weakly, so a closed screen's player is not kept alive.
 */
public final class VideoViewManager {

    private static VideoViewManager sInstance;

    private final HashMap<String, WeakReference<VideoView>> mVideoViews = new HashMap<>();

    private VideoViewManager() {
    }

    public static synchronized VideoViewManager instance() {
        if (sInstance == null) {
            sInstance = new VideoViewManager();
        }
        return sInstance;
    }

    /**
     * Registers view under tag, releasing the other view registered there.
     */
    public void add(VideoView view, String tag) {
        final WeakReference<VideoView> reference = mVideoViews.get(tag);
        final VideoView previous = reference == null ? null : reference.get();
        if (previous != null && previous != view) {
            previous.release();
        }
        mVideoViews.put(tag, new WeakReference<>(view));
    }
}
