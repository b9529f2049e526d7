package com.brareno.dingsail.host;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The phone's media extractor as the device plays it: a file whose bytes the device was given
 * (see {@link Device#launch}) opens as one video track of that duration, read as frames of
 * {@link #FRAME_US} each with their presentation time, so that the app's decoder threads pace,
 * seek and finish as on a phone. Any other file fails to open, as an unknown format does.
 * Registered for all tests in robolectric.properties.
 */
@Implements(MediaExtractor.class)
public class DeviceMediaExtractor {

    static final long FRAME_US = 100_000L;
    private static final String MIME = "video/avc";
    private static final Map<String, Long> DURATIONS_US = new ConcurrentHashMap<>();

    private long mDurationUs = -1;
    private long mTimeUs;
    private boolean mSelected;

    /**
     * The device decodes files with these bytes as a video of that many milliseconds.
     */
    static void addMedia(byte[] content, long durationMs) {
        DURATIONS_US.put(Arrays.toString(content), durationMs * 1000L);
    }

    @Implementation
    protected void setDataSource(String path) throws IOException {
        Long duration = DURATIONS_US.get(Arrays.toString(Files.readAllBytes(Paths.get(path))));
        if (duration == null) {
            throw new IOException("unsupported media: " + path);
        }
        mDurationUs = duration;
        mTimeUs = 0;
    }

    @Implementation
    protected int getTrackCount() {
        return mDurationUs < 0 ? 0 : 1;
    }

    @Implementation
    protected MediaFormat getTrackFormat(int index) {
        MediaFormat format = MediaFormat.createVideoFormat(MIME, 320, 180);
        format.setLong(MediaFormat.KEY_DURATION, mDurationUs);
        return format;
    }

    @Implementation
    protected void selectTrack(int index) {
        mSelected = true;
    }

    @Implementation
    protected void unselectTrack(int index) {
        mSelected = false;
    }

    @Implementation
    protected int readSampleData(ByteBuffer buffer, int offset) {
        if (!mSelected || mTimeUs >= mDurationUs) {
            return -1;
        }
        byte[] frame = new byte[Math.min(16, buffer.capacity() - offset)];
        buffer.position(offset);
        buffer.put(frame);
        return frame.length;
    }

    @Implementation
    protected long getSampleTime() {
        return !mSelected || mTimeUs >= mDurationUs ? -1 : mTimeUs;
    }

    @Implementation
    protected int getSampleFlags() {
        return MediaExtractor.SAMPLE_FLAG_SYNC;
    }

    @Implementation
    protected boolean advance() {
        mTimeUs += FRAME_US;
        return mTimeUs < mDurationUs;
    }

    @Implementation
    protected void seekTo(long timeUs, int mode) {
        mTimeUs = Math.max(0, Math.min(timeUs, mDurationUs)) / FRAME_US * FRAME_US;
    }
}
