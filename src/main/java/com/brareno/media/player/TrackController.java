package com.brareno.media.player;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.brareno.util.$;

import java.nio.ByteBuffer;

/**
 * One decoding thread for one kind of track (audio or video) of a {@link Player}. It walks the
 * nodes of the requested chain one by one: waits until the downloader has cached a node, opens the
 * cached file with a MediaExtractor, decodes the track that {@link #onSelectMime} picks with a
 * MediaCodec configured by the subclass, and hands each decoded frame that falls inside the node's
 * window to {@link #onFrame}. Frames are placed on the player's shared clock: the player start
 * time is the System.nanoTime() at which timeline position 0 would play; it is set by the first
 * frame after a start, seek, resume or cache stall, so audio and video stay together. All times
 * handed to onFrame are nanoseconds.
 */
abstract class TrackController extends Thread {

    private static final long TIMEOUT_US = 10_000L;
    private static final long CACHE_POLL_MS = 50L;

    private enum Result {
        END, ABORT, ERROR
    }

    protected final Player mPlayer;

    // Requests from the player, guarded by this.
    private Chain mRequestChain;
    private boolean mNewRequest;
    private boolean mRequestPaused;
    private boolean mShouldQuit;
    private boolean mQuit;

    // The chain this thread is playing, guarded by this.
    private Chain mCurrentChain;
    private boolean mPaused;
    private boolean mCodecStarted;
    /**
     * The clock anchor this track used last; compared with the player's anchor to tell whether
     * the other track already re-anchored.
     */
    private long mLastAnchor;

    TrackController(Player player, String name) {
        super(player.getTag() + "-" + name);
        setDaemon(true);
        mPlayer = player;
    }

    /**
     * Plays chain from its first node, or stops when chain is null. A running chain is dropped
     * and a pause is lifted.
     */
    void requestChain(Chain chain) {
        synchronized (this) {
            mRequestChain = chain;
            mNewRequest = true;
            mRequestPaused = false;
            notifyAll();
        }
    }

    void requestPaused(boolean paused) {
        synchronized (this) {
            mRequestPaused = paused;
            notifyAll();
        }
    }

    /**
     * True while this track plays a chain or has one requested. A chain that a new request
     * replaced counts until this thread takes that request, so its stop does not end playback.
     */
    boolean hasChain() {
        synchronized (this) {
            return mCurrentChain != null || mNewRequest && mRequestChain != null;
        }
    }

    void requestQuitAndWait() {
        synchronized (this) {
            mShouldQuit = true;
            notifyAll();
            while (!mQuit && isAlive()) {
                try {
                    wait();
                } catch (InterruptedException ignore) {
                }
            }
        }
    }

    @Override
    public void run() {
        try {
            while (true) {
                Chain chain;
                synchronized (this) {
                    while (!mShouldQuit && !mNewRequest) {
                        wait();
                    }
                    if (mShouldQuit) {
                        break;
                    }
                    mNewRequest = false;
                    chain = mRequestChain;
                    mCurrentChain = chain;
                    mPaused = false;
                }
                if (chain != null) {
                    playChain(chain);
                }
            }
        } catch (InterruptedException ignore) {
        } finally {
            synchronized (this) {
                mCurrentChain = null;
                mQuit = true;
                notifyAll();
            }
        }
    }

    private void playChain(Chain chain) {
        onStart();
        rebase();
        try {
            Chain node = chain;
            while (node != null) {
                Result result = waitCache(node);
                if (result == Result.END) {
                    result = playNode(node);
                }
                final Chain next = result == Result.END ? node.next() : null;
                if (next == null) {
                    synchronized (this) {
                        if (!mNewRequest) {
                            mCurrentChain = null;
                        }
                    }
                }
                // The stop is reported after the chain is cleared, so the player can see that
                // the last node has ended; a replaced chain is kept, so its stop is no end.
                if (mCodecStarted) {
                    mCodecStarted = false;
                    mPlayer.notifyCodecStop(this);
                }
                if (result == Result.ERROR) {
                    mPlayer.notifyError(this);
                }
                node = next;
            }
        } finally {
            synchronized (this) {
                mPaused = false;
            }
            onStop();
        }
    }

    /**
     * Waits until the downloader has cached node. END means ready.
     */
    private Result waitCache(Chain node) {
        if (node.getState() == Chain.State.SUCCESS) {
            return Result.END;
        }
        mPlayer.notifyCacheStart(this);
        try {
            synchronized (this) {
                while (true) {
                    if (mShouldQuit || mNewRequest) {
                        return Result.ABORT;
                    }
                    final Chain.State state = node.getState();
                    if (state == Chain.State.SUCCESS) {
                        return Result.END;
                    }
                    if (state == Chain.State.ERROR) {
                        $.error(getName(), "缓存失败: " + node.getError());
                        return Result.ERROR;
                    }
                    wait(CACHE_POLL_MS);
                }
            }
        } catch (InterruptedException e) {
            return Result.ABORT;
        } finally {
            mPlayer.notifyCacheEnd(this);
            // The stall must not count as lateness.
            rebase();
        }
    }

    private Result playNode(Chain node) {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(node.getCache());
            int track = -1;
            MediaFormat format = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                final MediaFormat f = extractor.getTrackFormat(i);
                final String mime = f.getString(MediaFormat.KEY_MIME);
                if (mime != null && onSelectMime(mime)) {
                    track = i;
                    format = f;
                    break;
                }
            }
            if (track < 0) {
                // This file has no track of this kind, so this track has nothing to play here.
                return Result.END;
            }
            extractor.selectTrack(track);
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            onConfigureCodec(codec, format);
            codec.start();
            mCodecStarted = true;
            mPlayer.notifyCodecStart(this);

            final long startNs = node.start() * 1_000_000L;
            final long endNs = node.end() * 1_000_000L;
            final long alignNs = node.offset() * 1_000_000L;
            final long durationNs = node.duration() * 1_000_000L;
            extractor.seekTo(node.start() * 1_000L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

            final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            while (true) {
                if (!checkPause()) {
                    return Result.ABORT;
                }
                if (!inputDone) {
                    final int in = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        final ByteBuffer buffer = codec.getInputBuffer(in);
                        final int size = buffer == null ? -1 : extractor.readSampleData(buffer, 0);
                        final long sampleUs = extractor.getSampleTime();
                        if (size < 0 || sampleUs < 0 || sampleUs * 1_000L >= endNs) {
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(in, 0, size, sampleUs, extractor.getSampleFlags());
                            extractor.advance();
                        }
                    }
                }
                final int out = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (out >= 0) {
                    final boolean eos = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    final long timestamp = info.presentationTimeUs * 1_000L;
                    boolean render = false;
                    // Frames decoded from the sync sample before the node's start are skipped.
                    if (info.size > 0 && timestamp >= startNs && timestamp < endNs) {
                        final long position = alignNs + timestamp - startNs;
                        final long startTime = anchor(position);
                        final ByteBuffer buffer = codec.getOutputBuffer(out);
                        if (buffer != null) {
                            buffer.position(info.offset);
                            buffer.limit(info.offset + info.size);
                            render = onFrame(buffer, info.offset, info.size, timestamp, startTime,
                                    System.nanoTime(), alignNs, startNs, durationNs);
                        }
                        // A frame of a chain that another request has replaced reports no progress.
                        synchronized (this) {
                            if (render && !mNewRequest && !mShouldQuit) {
                                mPlayer.notifyProgress(position / 1_000_000L);
                            }
                        }
                    }
                    codec.releaseOutputBuffer(out, render);
                    if (eos) {
                        return Result.END;
                    }
                }
            }
        } catch (Exception e) {
            $.error(getName(), e.toString());
            return Result.ERROR;
        } finally {
            if (codec != null) {
                try {
                    codec.stop();
                } catch (Exception ignore) {
                }
                codec.release();
            }
            extractor.release();
        }
    }

    /**
     * Applies pause and resume requests; blocks while paused. Returns false when the chain must be
     * dropped (a new request or quit).
     */
    private boolean checkPause() {
        boolean resumed = false;
        synchronized (this) {
            if (mRequestPaused && !mPaused && !mShouldQuit && !mNewRequest) {
                mPaused = true;
                onPause();
            }
            while (mRequestPaused && !mShouldQuit && !mNewRequest) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return false;
                }
            }
            if (mShouldQuit || mNewRequest) {
                return false;
            }
            if (mPaused) {
                mPaused = false;
                onResume();
                resumed = true;
            }
        }
        if (resumed) {
            rebase();
        }
        return true;
    }

    /**
     * Clears the player's clock anchor if it is still the one this track used, so the next frame
     * sets a new one; if the other track has already set a new anchor, it is kept.
     */
    private void rebase() {
        synchronized (mPlayer) {
            if (mPlayer.getPlayerStartTime() == mLastAnchor) {
                mPlayer.setPlayerStartTime(0);
            }
        }
    }

    /**
     * Returns the clock anchor, setting it from this frame when none is set.
     *
     * @param position the frame's place on the timeline, in nanoseconds
     */
    private long anchor(long position) {
        synchronized (mPlayer) {
            long startTime = mPlayer.getPlayerStartTime();
            if (startTime == 0) {
                startTime = System.nanoTime() - position;
                mPlayer.setPlayerStartTime(startTime);
            }
            mLastAnchor = startTime;
            return startTime;
        }
    }

    /**
     * Waits up to nanos nanoseconds; returns early on a pause, a new request or quit.
     */
    protected void waitNanoTime(long nanos) {
        if (nanos <= 0) {
            return;
        }
        final long deadline = System.nanoTime() + nanos;
        synchronized (this) {
            long left = nanos;
            while (left > 0 && !mShouldQuit && !mNewRequest && !mRequestPaused) {
                try {
                    wait(left / 1_000_000L, (int) (left % 1_000_000L));
                } catch (InterruptedException e) {
                    return;
                }
                left = deadline - System.nanoTime();
            }
        }
    }

    /**
     * @return true when this track decodes tracks of this MIME type
     */
    protected abstract boolean onSelectMime(String mime);

    /**
     * Configures codec for format; called before the codec starts, once per node.
     */
    protected abstract void onConfigureCodec(MediaCodec codec, MediaFormat format) throws Exception;

    /**
     * Called on this thread when a chain starts playing.
     */
    protected abstract void onStart();

    /**
     * Called on this thread when a chain has ended, was stopped, replaced or failed.
     */
    protected abstract void onStop();

    protected abstract void onPause();

    protected abstract void onResume();

    /**
     * Plays one decoded frame. All times are nanoseconds.
     *
     * @param byteBuffer  the decoded data, positioned at the frame
     * @param index       offset of the frame's data in the codec's buffer
     * @param size        size of the frame's data in bytes
     * @param timestamp   presentation time of the frame inside its file
     * @param startTimeUs the clock anchor: System.nanoTime() of timeline position 0
     * @param progressUs  System.nanoTime() now
     * @param alignUs     the node's place on the timeline
     * @param startUs     the node's start inside its file
     * @param durationUs  the node's length
     * @return true when the frame was played (it is then rendered and counted as progress)
     */
    protected abstract boolean onFrame(ByteBuffer byteBuffer, int index, int size,
                                       long timestamp, long startTimeUs, long progressUs,
                                       long alignUs, long startUs, long durationUs);
}
