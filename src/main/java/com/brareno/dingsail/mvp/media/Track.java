/*
 * Decodes one media track on its own thread and paces the output against a clock held by
 * TrackPlayer, with a video and an audio subclass. run() feeds a MediaCodec from a MediaExtractor
 * that walks a chain of sources. It then hands each decoded buffer to onRender, which waits,
 * plays, trims or drops it. Pause, resume and exit are requested from other threads: the caller
 * sets a flag under this object's monitor, wakes this monitor and the group's, then waits until
 * the loop acknowledges or the thread ends. Subclasses start the thread as the last step of their
 * constructors.
 */
package com.brareno.dingsail.mvp.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One decoding thread per track, started at the end of the subclass constructor. The request
 * methods block the caller on this monitor until run() acknowledges the request.
 */
public abstract class Track implements ITrack, Runnable {

    /**
     * Request flags are written by caller threads and read by run(), always under this object's
     * monitor. Only the loop sets paused, so it reports what the decoding thread has actually
     * done.
     */
    private boolean shouldPause, paused, shouldResume;
    private boolean shouldExit;

    protected final Player player;
    protected final TrackPlayer group;
    private final Track.Info trackInfo;
    private final Chain.Info chainInfo;
    /**
     * Cleared to null by run() when the thread ends. The request methods stop waiting on that
     * null, and TrackPlayer reads it to tell whether both tracks have ended.
     */
    protected Thread thread;

    public Track(
            String name,
            Player player,
            TrackPlayer group,
            Track.Info trackInfo,
            Chain.Info chainInfo
    ) {
        this.player = player;
        this.group = group;
        this.trackInfo = trackInfo;
        this.chainInfo = chainInfo;
        // The thread is only created here, because starting it in this constructor would let run()
        // see subclass fields before they are set; Video and Audio call thread.start() themselves.
        this.thread = new Thread(this, "player-" + name + "-track@" + hashCode());
    }

    @Override
    public void requestExitAndWait() {
        // Blocks until run() has left its loop and cleared thread; any call after that returns at
        // once.
        synchronized (this) {
            if (thread == null)
                return;
            shouldExit = true;
            // Also wakes the group monitor, where the thread may be blocked in group.caching().
            // That wait loops on isCaching, so the thread only proceeds once caching has stopped.
            synchronized (group) {
                group.notifyAll();
            }
            // Wakes the loop if it is parked in its paused wait, so it can see shouldExit.
            notifyAll();
            while (thread != null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void requestPause() {
        synchronized (this) {
            // Returns at once if the track is already paused or a pause is pending. Otherwise it
            // waits until the loop sets paused or the thread ends.
            if (thread == null || paused || shouldPause)
                return;
            shouldPause = true;
            synchronized (group) {
                group.notifyAll();
            }
            notifyAll();
            while (!paused && thread != null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void requestResume() {
        synchronized (this) {
            if (thread == null)
                return;
            // A resume set while the track is not paused stays pending until the next pause is
            // acknowledged, which clears it.
            shouldResume = true;
            synchronized (group) {
                group.notifyAll();
            }
            notifyAll();
            // Waits only while paused; if the track is not paused this returns straight after
            // notifying.
            while (paused) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void run() {
        // first is true for the opening frame, after a resume and after a source had to be loaded.
        // It makes group.getStartTime re-anchor the shared clock on the next output frame.
        boolean first = true;
        MediaExtractor extractor = null;
        Chain source = null;
        boolean inputEOF = false;
        boolean outputEOF = false;
        boolean failed = false;

        final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

        try {
            // Drops any buffers still held by the decoder before feeding starts.
            trackInfo.codec.flush();

            // onStart runs before the chain check and onStop runs in finally, so a track with no
            // usable chain still opens and closes its output, and it ends without calling
            // group.notifyStop.
            onStart();

            /* --------------- 处理解码 ----------------- */

            if (chainInfo == null || !chainInfo.check()
                    || (source = chainInfo.first) == null)
                return;

            /* --------------- 解码循环 --------------- */

            while (true) {
                /* ---------------- 缓存 ---------------- */

                group.caching();

                /* --------------- PAUSE STATE CONTROL ---------------- */

                synchronized (this) {
                    // Pause is acknowledged here. shouldResume is cleared too, so only a resume
                    // sent after this point ends the pause, and notifyAll releases the caller
                    // blocked in requestPause.
                    if (shouldPause) {
                        shouldPause = false;
                        shouldResume = false;
                        paused = true;
                        onPause();
                        notifyAll();
                    }
                    if (paused && shouldResume) {
                        paused = false;
                        shouldResume = false;
                        notifyAll();
                        onResume();
                        // Re-anchors the clock on the next frame, so time spent paused is not
                        // counted as lateness.
                        first = true;
                    }
                    // Exit is checked after the pause steps, so it is honoured even while paused.
                    // The flush discards queued codec work, and the player is asked to render once
                    // more.
                    if (shouldExit) {
                        shouldExit = false;
                        trackInfo.codec.flush();
                        player.requestRender();
                        break;
                    }
                    // Parks until a request notifies this monitor; after waking, the rest of this
                    // pass still runs once before the flags are read again.
                    if (paused) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                /* --------------- OUTPUT ---------------- */

                int outIndex = trackInfo.codec.dequeueOutputBuffer(info, 0);
                // Polls with a zero timeout, so the loop never blocks on the codec and alternates
                // between draining output and filling input.
                if (outIndex >= 0) {
                    long presentationTimeNs = System.nanoTime();
                    // Target wall-clock time is the frame's presentation time in nanoseconds plus
                    // the shared start offset. Example: a first frame with pts 2,000,000 us at
                    // nanoTime 10,000,000,000 sets startTime to 8,000,000,000, so the target is
                    // now. A frame 40,000 us later targets 40 ms after that.
                    long renderTimeNs =
                            info.presentationTimeUs * 1000
                                    + group.getStartTime(info.presentationTimeUs * 1000, first);

                    ByteBuffer buffer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                            trackInfo.codec.getOutputBuffer(outIndex)
                            : trackInfo.codec.getOutputBuffers()[outIndex];

                    // onRender may block until the target time. A true result reports progress,
                    // releases the buffer with render set and requests a render; false releases it
                    // unrendered.
                    boolean render = onRender(buffer, info, renderTimeNs, presentationTimeNs);
                    if (render)
                        group.notifyProgress(info.presentationTimeUs);
                    trackInfo.codec.releaseOutputBuffer(outIndex, render);
                    if (render)
                        player.requestRender();
                    first = false;
                }

                /* --------------- LOOP OUT ---------------- */

                else if (info.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                    // Reached only when no output buffer was returned and the info flags equal
                    // exactly the end-of-stream flag. outputEOF makes the group be told after
                    // cleanup.
                    System.out.println("==>> BUFFER_FLAG_END_OF_STREAM <<==");
                    outputEOF = true;
                    break;
                }

                /* --------------- INPUT ---------------- */

                if (!inputEOF) {
                    int inIndex;
                    // Source switching, loading and reading all happen only when the codec has a
                    // free input buffer, so a source is not opened until the decoder can take a
                    // sample.
                    if ((inIndex = trackInfo.codec.dequeueInputBuffer(0)) >= 0) {

                        // 切换资源
                        if (extractor != null &&
                                (extractor.getSampleTime() == -1 // 读取完毕
                                        || extractor.getSampleTime() >= source.offset() * 1000L + source.duration() * 1000L)) // 超时
                        {
                            // The current source is finished when the extractor has no more
                            // samples or its sample time reaches offset plus duration. Both values
                            // are in milliseconds, scaled by 1000 to microseconds: offset 5,000
                            // and duration 3,000 end it at 8,000,000 us.
                            extractor.release();
                            extractor = null;
                            // A null next() leaves no extractor, so the branch below queues end of
                            // stream.
                            source = source.next();
                        }

                        // 加载缓存
                        if (source != null && extractor == null) {
                            String url;
                            if (source.isLoaded()) {
                                url = source.cache();
                            } else {
                                // While an unloaded source is fetched, the group's caching flag
                                // holds the other track at the top of its loop. finally clears the
                                // flag even if cache() throws, so that track is not left waiting.
                                group.startCaching();
                                try {
                                    url = source.cache();
                                } finally {
                                    group.stopCaching();
                                }
                                // Loading takes an unknown time, so the clock is re-anchored on
                                // the next output frame instead of treating the wait as lateness.
                                first = true;
                            }
                            extractor = new MediaExtractor();
                            // The extractor opens what cache() returned and selects the stream by
                            // Info's index. Seeking to the sync sample at or before offset starts
                            // decoding on a frame that decodes alone.
                            extractor.setDataSource(url);
                            extractor.selectTrack(trackInfo.id);
                            extractor.seekTo(source.offset() * 1000L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                        }

                        // 读取缓存
                        if (extractor != null) {
                            ByteBuffer buffer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                                    trackInfo.codec.getInputBuffer(inIndex)
                                    : trackInfo.codec.getInputBuffers()[inIndex];

                            // readSampleData returns the sample size in bytes, which is queued as
                            // the buffer length.
                            int buf_size = extractor.readSampleData(buffer, 0);
                            // The queued timestamp maps source time onto the chain timeline as
                            // sample time minus offset plus start, in microseconds. Offset 5,000
                            // ms, start 60,000 ms and a sample at 6,000,000 us give 61,000,000 us.
                            trackInfo.codec.queueInputBuffer(
                                    inIndex, 0, buf_size,
                                    extractor.getSampleTime() - source.offset() * 1000L + source.start() * 1000L,
                                    extractor.getSampleFlags()
                            );
                            extractor.advance();
                        } else {
                            // With no source left, an empty buffer flagged end of stream is queued
                            // once; inputEOF stops further input, so the loop only drains output.
                            trackInfo.codec.queueInputBuffer(
                                    inIndex, 0, 0, 0,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM
                            );
                            inputEOF = true;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
            // Errors in setup or in the loop are reported to the player, and failed makes the
            // group be told after cleanup.
            player.callError(e.toString());
        } finally {
            // Cleanup releases the extractor, lets the subclass close its output, then clears
            // thread and wakes every waiting requester. thread is cleared last, so no request
            // returns before the output is closed.
            if (extractor != null)
                extractor.release();
            onStop();
            synchronized (this) {
                thread = null;
                notifyAll();
            }
        }
        // A natural end of stream or an error tells the group; an exit request does not.
        if (outputEOF || failed)
            group.notifyStop();
    }


    /**
     * Receives the decoded buffer, its info, the target time and the time read just before. A true
     * result counts the buffer as rendered.
     */
    protected abstract boolean onRender(ByteBuffer buffer, MediaCodec.BufferInfo info, long target_time, long current_time);

    protected abstract void onStart();

    protected abstract void onResume();

    protected abstract void onPause();

    protected abstract void onStop();


    /**
     * Holds one extracted track's format, its index in the container and a decoder created for its
     * MIME type.
     */
    public static final class Info {
        public final MediaFormat format;
        public final int id;
        public final String mime;
        public final MediaCodec codec;

        public Info(MediaFormat format, int id) throws IOException {
            this.format = format;
            this.id = id;
            mime = format.getString(MediaFormat.KEY_MIME);
            // Creation throws IOException when no decoder can be made for this MIME type;
            // configure below supplies the format and output surface.
            codec = MediaCodec.createDecoderByType(mime);
        }

        public void configure(Surface surface) {
            codec.configure(format, surface, null, 0);
        }

        public int width() {
            return format.getInteger(MediaFormat.KEY_WIDTH);
        }

        public int height() {
            return format.getInteger(MediaFormat.KEY_HEIGHT);
        }

        /**
         * The MIME prefix is compared case-insensitively, so "Video/avc" counts as video.
         */
        public boolean isVideo() {
            return mime.toLowerCase().startsWith("video/");
        }

        public boolean isAudio() {
            return mime.toLowerCase().startsWith("audio/");
        }
    }


    /**
     * Video only times each frame; the buffer contents are not read.
     */
    public static class Video extends Track {
        public Video(
                Player player,
                TrackPlayer group,
                Track.Info trackInfo,
                Chain.Info chainInfo
        ) {
            super("video", player, group, trackInfo, chainInfo);
            // Started last, once the superclass fields are set.
            thread.start();
        }

        @Override
        protected boolean onRender(ByteBuffer buffer, MediaCodec.BufferInfo info, long target_time, long current_time) {
            // Frames at or behind their target are dropped. Otherwise it sleeps on this monitor
            // for the gap, split into milliseconds and leftover nanoseconds: 2,500,000 ns becomes
            // wait(2, 500000). A pause or exit request notifies the same monitor and cuts the
            // sleep short.
            long wait = target_time - current_time;
            if (wait <= 0) {
                return false;
            }
            synchronized (this) {
                try {
                    wait(wait / 1000000, (int) (wait % 1000000));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        protected void onStart() {
        }

        @Override
        protected void onResume() {

        }

        @Override
        protected void onPause() {

        }

        @Override
        protected void onStop() {
        }
    }


    public static class Audio extends Track {
        /**
         * audioFormat holds the 16-bit PCM encoding constant, whose value 2 the code also uses as
         * bytes per sample when it computes frame sizes.
         */
        private final int sampleRate, audioFormat, channelCount;
        private final long timePerSample;
        private AudioTrack audioPlayer;

        public Audio(
                Player player,
                TrackPlayer group,
                Track.Info trackInfo,
                Chain.Info chainInfo
        ) {
            super("audio", player, group, trackInfo, chainInfo);
            sampleRate = trackInfo.format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            channelCount = trackInfo.format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            // Nanoseconds per sample frame, truncated: 44,100 Hz gives 22,675 ns.
            timePerSample = 1_000_000_000 / sampleRate;
            thread.start();
        }

        @Override
        protected boolean onRender(ByteBuffer buffer, MediaCodec.BufferInfo info, long target_time, long current_time) {
            long wait = target_time - current_time;
            // On time or early, it waits out the gap like video, then writes the whole buffer,
            // repeating write until every byte is accepted.
            if (wait >= 0) {
                if (wait > 0) {
                    synchronized (this) {
                        try {
                            wait(wait / 1000000, (int) (wait % 1000000));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                final byte[] bytes = new byte[info.size];
                buffer.get(bytes);
                int writtenBytes = audioPlayer.write(bytes, 0, bytes.length);
                while (writtenBytes < bytes.length) {
                    writtenBytes += audioPlayer.write(bytes, writtenBytes, bytes.length - writtenBytes);
                }
                return true;
            }
            // Late but inside this buffer's span, which is its frame count times timePerSample:
            // 4,096 stereo bytes are 1,024 frames, about 23.2 ms. Being 10 ms late at 44,100 Hz
            // skips 441 frames, dropping 1,764 bytes and writing 2,332. Any later, the whole
            // buffer is dropped.
            if (current_time < target_time + (info.size / (audioFormat * channelCount)) * timePerSample) {
                // current_time - target_time 落后了多少
                // timePerSample 每个样本的渲染时间
                // ((current_time - target_time) / timePerSample) 落后了多少个样本
                // 需要每个通道渲染一个
                int lose_sample = (int) ((current_time - target_time) / timePerSample);
                final byte[] bytes = new byte[info.size];
                buffer.get(bytes);
                audioPlayer.write(bytes, lose_sample * audioFormat * channelCount, bytes.length - lose_sample * audioFormat * channelCount);
            }
            // Late audio returns false even when part of it was written, so it reports no progress
            // and requests no render.
            return false;
        }

        @Override
        protected void onStart() {
            // Buffer size is sampleRate / 2 bytes, e.g. 22,050 for 44,100 Hz. One channel maps to
            // mono and every other count to stereo.
            audioPlayer = new AudioTrack(
                    AudioManager.STREAM_MUSIC,
                    sampleRate,
                    channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO,
                    audioFormat,
                    sampleRate / 2,
                    AudioTrack.MODE_STREAM
            );
            audioPlayer.play();
        }

        @Override
        protected void onResume() {
            audioPlayer.play();
        }

        @Override
        protected void onPause() {
            audioPlayer.pause();
        }

        @Override
        protected void onStop() {
            // audioPlayer is null when run() failed before onStart, since onStop runs in finally
            // regardless.
            if (audioPlayer == null)
                return;
            audioPlayer.stop();
            audioPlayer.release();
        }

    }
}
