/*
 * Plays a chain of media segments through hardware decoders. Construction starts a render thread
 * and a downloader, and setChain accepts one chain that passes its check. prepare hands that chain
 * to PreparedRunnable on a new thread, which downloads the first segment, picks its video and
 * audio tracks, then configures and starts their codecs; the tracks are stored only after both
 * start, and that is what makes isPrepared true. play and playRange queue segments with the
 * downloader and drive a TrackPlayer built from the stored tracks. Listeners hear of events
 * through runnables passed to BaseApplication.post, and release tears everything down in a fixed
 * order.
 */
package com.brareno.dingsail.mvp.media;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import com.brareno.app.BaseApplication;
import com.brareno.dingsail.App;

import java.util.Iterator;
import java.util.LinkedList;

@SuppressWarnings({"WeakerAccess", "ConstantConditions"})
public class Player {

    // Guarded by its own monitor; membership is by reference, so one instance is held at most
    // once.
    private final LinkedList<Callback> callbacks = new LinkedList<>();
    private final Downloader downloader;
    private SurfaceRenderThread mSurfaceRenderThread;
    // Kept only while null; reset clears it, and only then can setChain accept a new chain.
    private Chain.Info info;
    private Track.Info audioInfo;
    private Track.Info videoInfo;
    // Set by prepare and cleared by the worker itself in its finally block, so a non-null value
    // means preparation is still running.
    private Thread preparedThread;
    private boolean shouldPrepare;
    // Null before the first play, and again after playRange or reset exits it; stop leaves it
    // non-null.
    protected TrackPlayer player;

    public Player() {
        downloader = new Downloader(App.shared());
        mSurfaceRenderThread = new SurfaceRenderThread();
        mSurfaceRenderThread.start();
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            mSurfaceRenderThread.quit();
        } finally {
            super.finalize();
        }
    }

    public SurfaceRenderThread getSurfaceRenderThread() {
        return mSurfaceRenderThread;
    }

    // Compares with ==, not equals, so two equal but distinct listeners are both kept.
    public void addCallback(Callback callback) {
        synchronized (callbacks) {
            boolean add = true;
            for (Callback listener : callbacks) {
                if (callback == listener) {
                    add = false;
                }
            }
            if (add) {
                callbacks.add(callback);
            }
        }
    }

    // Removes only the first entry that is the same instance.
    public void removeCallback(Callback callback) {
        synchronized (callbacks) {
            Iterator<Callback> iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                Callback listener = iterator.next();
                if (listener == callback) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    // A chain that fails check leaves info null, so a later call can still set a valid chain.
    public void setChain(Chain.Info chainInfo) {
        if (this.info == null) {
            if (chainInfo.check()) {
                this.info = chainInfo;
            } else {
                this.info = null;
            }
        }
    }

    // Does nothing when there is no chain, when a preparation is running or when the tracks are
    // already prepared, so at most one worker thread exists.
    public void prepare() {
        if (info == null || shouldPrepare || isPrepared() || preparedThread != null) {
            return;
        }

        shouldPrepare = true;

        preparedThread = new Thread(new PreparedRunnable(this, downloader, info));
        preparedThread.start();
    }

    public boolean isPrepared() {
        return audioInfo != null && videoInfo != null;
    }

    // The old TrackPlayer is exited before the range is looked up, so if find returns null or an
    // invalid chain, playback has stopped and player stays null.
    public void playRange(long start, long end) {
        if (!isPrepared()) {
            return;
        }

        if (player != null) {
            player.requestExitAndWait();
            player = null;
        }

        Chain.Info find = info.find(start, end);
        if (find == null || !find.check()) {
            return;
        }

        downloader.queue(find);

        player = new TrackPlayer(this, videoInfo, audioInfo, find);
    }

    // The first call queues the whole chain and builds a player; later calls only resume the
    // existing one.
    public void play() {
        if (!isPrepared()) {
            return;
        }

        if (player == null) {
            downloader.queue(info);
            player = new TrackPlayer(this, videoInfo, audioInfo, info);
        } else {
            player.requestPlay(false);
        }
    }

    // Only true with no TrackPlayer, so after stop() it stays false until playRange or reset drops
    // the player.
    public boolean isStop() {
        return isPrepared() && player == null;
    }

    public void pause() {
        if (!isPrepared()) {
            return;
        }

        if (player != null) {
            player.requestPause(false);
        }
    }

    public boolean isPause() {
        if (!isPrepared()) {
            return false;
        }

        return player != null && player.isPaused();
    }

    public void stop() {
        if (!isPrepared()) {
            return;
        }

        if (player != null) {
            player.requestStop();
        }
    }

    // Needs no isPrepared check, because with no player it is false.
    public boolean isCaching() {
        return player != null && player.isCaching();
    }

    public void reset() {
        if (!isPrepared()) {
            return;
        }

        // The TrackPlayer is built from these track infos, so it is exited and waited for before
        // their codecs are stopped and released.
        if (player != null) {
            player.requestExitAndWait();
            player = null;
        }

        videoInfo.codec.stop();
        audioInfo.codec.stop();
        videoInfo.codec.release();
        audioInfo.codec.release();

        videoInfo = null;
        audioInfo = null;
        info = null;
    }

    public void release() {
        // Stops the downloader so a running preparation ends soon, waits for it, then resets while
        // the codecs still exist, then the render thread.
        downloader.release();
        Thread thread = preparedThread;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        reset();
        mSurfaceRenderThread.quit();
    }

    // Gives the end of the chain's last segment, or 0 when there is no chain or it fails its
    // check.
    public long duration() {
        return info != null && info.check() ? info.last.end() : 0;
    }

    void requestRender() {
        mSurfaceRenderThread.requestUpdate();
    }

    private void videoSize(int width, int height) {
        mSurfaceRenderThread.videoSizeChange(width, height);
    }

    protected Surface getSurface() {
        return mSurfaceRenderThread.getSurface();
    }

    void callPrepared(boolean success) {
        // Dispatch is posted rather than run on the calling thread, so worker threads such as
        // PreparedRunnable never call listeners directly.
        BaseApplication.post(() -> {
            // A copy is iterated, so a listener may add or remove itself from inside a callback.
            synchronized (callbacks) {
                for (Callback callback : new LinkedList<>(callbacks)) {
                    callback.onPrepared(this, success);
                }
            }
        });
    }

    void callProgress(long progress) {
        BaseApplication.post(() -> {
            synchronized (callbacks) {
                for (Callback callback : new LinkedList<>(callbacks)) {
                    callback.onProgress(this, progress);
                }
            }
        });
    }

    void callStateChange() {
        BaseApplication.post(() -> {
            synchronized (callbacks) {
                for (Callback callback : new LinkedList<>(callbacks)) {
                    callback.onStateChange(this);
                }
            }
        });
    }

    void callError(String message) {
        BaseApplication.post(() -> {
            synchronized (callbacks) {
                for (Callback callback : new LinkedList<>(callbacks)) {
                    callback.onError(this, message);
                }
            }
        });
    }

    /**
     * Downloads the first segment, finds its video and audio tracks and starts their decoders.
     */
    protected static class PreparedRunnable implements Runnable {

        private final Player player;
        private final Downloader downloader;
        private final Chain.Info info;

        PreparedRunnable(Player player, Downloader downloader, Chain.Info info) {
            this.player = player;
            this.downloader = downloader;
            this.info = info;
        }

        @Override
        public void run() {
            // Blocks this worker thread until the first segment is available locally, then reads
            // tracks from that path.
            String path = downloader.download(info.first.url());
            MediaExtractor extractor = new MediaExtractor();
            Track.Info videoInfo = null;
            Track.Info audioInfo = null;
            boolean failed = false;
            try {
                extractor.setDataSource(path);
                for (int i = 0; i < extractor.getTrackCount(); ++i) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    // Sets the frame rate to 0 on every track's format before Track.Info wraps it.
                    format.setInteger(MediaFormat.KEY_FRAME_RATE, 0);

                    Track.Info track = new Track.Info(format, i);
                    if (track.isVideo()) {
                        videoInfo = track;
                    }
                    if (track.isAudio()) {
                        audioInfo = track;
                    }
                    // Stops at the first index where both kinds have been seen; with tracks video,
                    // video, audio at 0, 1 and 2, videoInfo ends as track 1.
                    if (audioInfo != null && videoInfo != null) {
                        break;
                    }
                }

            } catch (Exception e) {
                // Any exception, including setDataSource failing, counts as failure but still runs
                // the finally block.
                failed = true;
            } finally {

                extractor.release();

                // Success needs both a video and an audio track; a file with only audio reports
                // false.
                boolean success = !failed && videoInfo != null && audioInfo != null;

                if (success) {
                    try {
                        // The render thread learns the video size before the video codec is
                        // configured to draw on its surface; audio gets no surface.
                        player.videoSize(videoInfo.width(), videoInfo.height());
                        videoInfo.configure(player.getSurface());
                        audioInfo.configure(null);

                        videoInfo.codec.start();
                        audioInfo.codec.start();

                        // Stored only after both codecs start, so a failure in configure or start
                        // leaves isPrepared false.
                        player.videoInfo = videoInfo;
                        player.audioInfo = audioInfo;
                    } catch (Exception e) {
                        success = false;
                    }
                }

                player.callPrepared(success);

                // Cleared last, so once a run ends, prepare can start another attempt, for example
                // after a failed one.
                player.shouldPrepare = false;
                player.preparedThread = null;
            }

        }
    }

    // Every method runs inside a posted runnable while the callbacks lock is held; onPrepared
    // receives false when any preparation step failed.
    public interface Callback {

        void onPrepared(Player player, boolean success);

        void onProgress(Player player, long timestamp);

        void onStateChange(Player player);

        void onError(Player player, String msg);
    }


}
