/*
 * Records what a subclass draws on a Canvas, together with microphone audio, into encoded H.264
 * video and AAC audio samples that the subclass then stores. The public start, pause, resume and
 * stop calls drive one daemon worker thread, held in mCanvasRecorderThread and guarded by this
 * object's monitor. The worker loops: it feeds microphone PCM into the audio encoder and drains
 * encoded audio, draws a frame through onDraw onto the video encoder's input surface at the
 * configured frame rate, then drains encoded video. Once both output formats are known it calls
 * onPrepare on a key frame, and it writes samples only while isWritePrepared is true.
 */
package com.brareno.media.recorder;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * 画布录制器
 * 使用{@link Canvas}绘制界面并录制的类
 */
public abstract class CanvasRecorder {
    private static final int AUDIO_AAC_PROFILE = MediaCodecInfo.CodecProfileLevel.AACObjectLC;
    private static final int AUDIO_BIT_RATE = 160000;
    private static final int AUDIO_SAMPLE_RATE = 44100;
    /**
     * Computed once when the class loads, for 44100 Hz mono 16-bit PCM, and used as the
     * AudioRecord buffer size.
     */
    private static final int AUDIO_SIMPLE_BUFFER_SIZE = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    private static final String MIME_TYPE_AUDIO = "audio/mp4a-latm";
    private static final String MIME_TYPE_VIDEO = "video/avc";
    private static final String TAG = "CanvasRecorder";

    private final String mPrefix;
    private final int mWidth;
    private final int mHeight;
    /**
     * The running worker, or null when nothing is recording; set by start and cleared either by
     * stop or by the worker itself when its run ends.
     */
    private CanvasRecorderThread mCanvasRecorderThread;

    public CanvasRecorder(String prefix, int width, int height) {
        mWidth = width;
        mHeight = height;
        mPrefix = prefix;
    }

    public final int getWidth() {
        return mWidth;
    }

    public final int getHeight() {
        return mHeight;
    }

    /**
     * 开始录制
     */
    public void start() {
        // The unlocked check is only a quick path; the check is repeated under the monitor so two
        // concurrent start calls still create a single thread.
        if (mCanvasRecorderThread != null) {
            Log.e(TAG, "录制线程已经启动");
            return;
        }
        synchronized (this) {
            if (mCanvasRecorderThread == null) {
                mCanvasRecorderThread = new CanvasRecorderThread(this);
                mCanvasRecorderThread.start();
            }
        }
    }

    /**
     * 暂停录制
     */
    public void pause() {
        if (mCanvasRecorderThread == null) {
            Log.e(TAG, "录制线程未启动");
            return;
        }
        synchronized (this) {
            if (mCanvasRecorderThread != null) {
                mCanvasRecorderThread.requestPause();
            }
        }
    }

    /**
     * 继续录制
     */
    public void resume() {
        if (mCanvasRecorderThread == null) {
            Log.e(TAG, "录制线程未启动");
            return;
        }
        synchronized (this) {
            if (mCanvasRecorderThread != null) {
                mCanvasRecorderThread.requestResume();
            }
        }
    }

    /**
     * 停止录制
     */
    public void stop() {
        if (mCanvasRecorderThread == null) {
            Log.e(TAG, "录制线程未启动");
            return;
        }
        synchronized (this) {
            if (mCanvasRecorderThread != null) {
                // Blocks until the worker has released its encoders and set mExited; onStop runs
                // on the worker after that flag is set, so it may still be running when stop
                // returns.
                mCanvasRecorderThread.requestExitAndWait();
                mCanvasRecorderThread = null;
            }
        }
    }

    /**
     * @return 视频比特率
     */
    public int getVideoBitRate() {
        // Subclasses may override this and the frame rate; createVideoEncoder reads both each time
        // it builds an encoder, so a new value takes effect when encoders are rebuilt on resume.
        return 4500000;
    }

    /**
     * @return 视频帧率
     */
    public int getVideoFrameRate() {
        return 30;
    }

    /**
     * 开始录制触发
     */
    protected void onStart() {
    }

    /**
     * 暂停触发
     */
    protected void onPause() {
    }

    /**
     * 在{@link #onPause()}后被调用
     */
    protected void onResume() {
    }

    /**
     * 结束录制触发
     */
    protected void onStop() {
    }

    /**
     * @return 是否可以写入数据
     */
    protected abstract boolean isWritePrepared();

    /**
     * 绘制执行
     *
     * @param canvas 画布
     * @param size   大小
     */
    protected abstract void onDraw(Canvas canvas, Rect size);

    /**
     * 保存前夕调用，通常用于Muxer调用addTrack和start
     *
     * @param videoFormat 视频格式
     * @param audioFormat 音频格式
     */
    protected abstract void onPrepare(MediaFormat videoFormat, MediaFormat audioFormat);

    /**
     * 写入音频数据
     *
     * @param buffer
     * @param bufferInfo
     */
    protected abstract void writeAudioSampleData(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo);

    /**
     * 写入视频数据
     *
     * @param buffer
     * @param bufferInfo
     */
    protected abstract void writeVideoSampleData(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo);

    /**
     * 录制线程
     */
    private static class CanvasRecorderThread extends Thread {
        /**
         * Sentinel for "no AVC profile found"; createVideoEncoder compares it by identity and then
         * leaves the profile and level keys unset.
         */
        private static final MediaCodecInfo.CodecProfileLevel NO_PROFILE_LEVEL = new MediaCodecInfo.CodecProfileLevel();

        private final CanvasRecorder mHost;
        /**
         * Guards the four state flags below; the worker and the request methods wait and notify on
         * it to hand state changes back and forth.
         */
        private final Object mLock = new Object();

        /**
         * The audio and video formats are kept across pause and resume so rebuilt encoders reuse
         * them.
         */
        private MediaFormat mAudioFormat;
        private boolean mExited;
        private boolean mPaused;
        /**
         * mRequestPaused is the state callers ask for, mPaused the state the worker has
         * acknowledged; requestPause and requestResume block until the two match.
         */
        private boolean mRequestPaused;
        private boolean mShouldExit;
        private MediaFormat mVideoFormat;
        private MediaCodecInfo.CodecProfileLevel mVideoProfileLevel;

        private CanvasRecorderThread(CanvasRecorder host) {
            super(host.mPrefix + "-canvas-recorder");
            mHost = host;
            // Daemon, so an unfinished recording does not keep the process alive.
            setDaemon(true);
        }

        @Override
        public void run() {
            try {
                Log.i(TAG, "开始录制");
                mHost.onStart();
                guardedRun();
            } catch (InterruptedException ignore) {
            } finally {
                // Set and signalled before onStop so any caller blocked in a request method
                // returns even if guardedRun ended on its own.
                synchronized (mLock) {
                    mExited = true;
                    mLock.notifyAll();
                }

                mHost.onStop();
                Log.i(TAG, "结束录制");

                // When stop caused the exit, stop still holds this monitor while waiting, so this
                // block runs only after stop has nulled the field and the comparison fails; the
                // identity check also keeps a newer thread's reference intact.
                synchronized (mHost) {
                    if (mHost.mCanvasRecorderThread == this) {
                        mHost.mCanvasRecorderThread = null;
                    }
                }
            }
        }

        private void guardedRun() throws InterruptedException {
            AudioRecord audioRecord = null;
            MediaCodec audioEncoder = null;
            MediaCodec videoEncoder = null;

            // 暂停后重新创建编码器时需要回调onResume
            boolean resuming = false;

            Surface surface = null;
            MediaFormat videoOutputFormat = null;
            MediaFormat audioOutputFormat = null;

            // Minimum gap between drawn frames in nanoseconds, set once the video encoder exists.
            int delay = 0;
            long lastVideoRender = 0;
            long lastAudioSend = 0;

            Rect size = new Rect(0, 0, mHost.mWidth, mHost.mHeight);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

            try {
                while (true) {
                    synchronized (mLock) {
                        if (mShouldExit) {
                            return;
                        }

                        // Acknowledges a pause or resume change and wakes the caller waiting in
                        // requestPause or requestResume.
                        if (mPaused != mRequestPaused) {
                            mPaused = mRequestPaused;
                            mLock.notifyAll();
                            if (mPaused) {
                                Log.i(TAG, "暂停录制");
                            } else {
                                Log.i(TAG, "继续录制");
                            }
                        }

                        // A non-null audioRecord means resources exist, so they are released only
                        // on the first pass after a pause request. All of this runs while holding
                        // mLock, so the woken requestPause caller cannot return until the wait
                        // below releases the lock, meaning pause returns after release and onPause
                        // have finished.
                        if (mRequestPaused) {
                            if (audioRecord != null) {
                                audioRecord.stop();
                                audioRecord.release();
                                audioRecord = null;
                                videoEncoder.flush();
                                videoEncoder.stop();
                                videoEncoder.release();
                                videoEncoder = null;
                                surface.release();
                                surface = null;
                                audioEncoder.flush();
                                audioEncoder.stop();
                                audioEncoder.release();
                                audioEncoder = null;
                                mHost.onPause();
                                resuming = true;
                                // New encoders report new output formats, so onPrepare cannot fire
                                // again until both have been seen once more.
                                videoOutputFormat = null;
                                audioOutputFormat = null;
                            }
                            // Sleeps until a resume or exit request notifies; continue then
                            // re-checks mShouldExit before anything is rebuilt.
                            this.mLock.wait();
                            continue;
                        }

                        // True on the first pass and after every pause; any creation failure
                        // returns, which ends the thread through the finally blocks.
                        if (audioEncoder == null) {
                            try {
                                audioRecord = createAudioRecord();
                                audioRecord.startRecording();
                            } catch (Exception e) {
                                Log.e(TAG, "无法创建音频采集源", e);
                                return;
                            }

                            try {
                                audioEncoder = createAudioEncoder();
                                audioEncoder.start();
                            } catch (IOException e) {
                                Log.e(TAG, "无法创建音频编码器", e);
                                return;
                            }
                        }

                        if (videoEncoder == null) {
                            try {
                                videoEncoder = createVideoEncoder();
                                surface = videoEncoder.createInputSurface();
                                videoEncoder.start();
                            } catch (IOException e) {
                                Log.e(TAG, "无法创建视频编码器", e);
                                return;
                            }
                            //纳秒级
                            delay = 1000000000 / mVideoFormat.getInteger(MediaFormat.KEY_FRAME_RATE);

                            // onResume fires only when encoders were rebuilt after a pause, never
                            // on the first start.
                            if (resuming) {
                                mHost.onResume();
                                resuming = false;
                            }
                        }
                    }

                    ByteBuffer byteBuffer;
                    int index;

                    // Timeouts of one microsecond keep every encoder call from blocking, so the
                    // loop keeps polling audio and video in turn.
                    int audioStatus = audioEncoder.dequeueInputBuffer(1);
                    if (audioStatus >= 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            byteBuffer = audioEncoder.getInputBuffer(audioStatus);
                        } else {
                            byteBuffer = audioEncoder.getInputBuffers()[audioStatus];
                        }
                        // Reads microphone PCM up to the buffer limit, then queues it stamped with
                        // the current time in microseconds.
                        audioRecord.read(byteBuffer, byteBuffer.limit());
                        audioEncoder.queueInputBuffer(audioStatus, 0, byteBuffer.limit(), System.nanoTime() / 1000L, MediaCodec.BUFFER_FLAG_KEY_FRAME);
                    }

                    index = audioEncoder.dequeueOutputBuffer(bufferInfo, 1);
                    // Drains every ready output buffer; a format change only records the format,
                    // and any other negative status such as try-again ends the drain.
                    while (index >= 0 || index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            audioOutputFormat = audioEncoder.getOutputFormat();
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                byteBuffer = audioEncoder.getOutputBuffer(index);
                            } else {
                                byteBuffer = audioEncoder.getOutputBuffers()[index];
                            }

                            // Audio is written only when its timestamp is strictly later than the
                            // previous one, so a sample with an equal or earlier time is skipped,
                            // while lastAudioSend follows every sample.
                            if (bufferInfo.presentationTimeUs > lastAudioSend &&
                                    mHost.isWritePrepared()) {
                                mHost.writeAudioSampleData(byteBuffer, bufferInfo);
                            }
                            lastAudioSend = bufferInfo.presentationTimeUs;

                            audioEncoder.releaseOutputBuffer(index, false);
                        }
                        index = audioEncoder.dequeueOutputBuffer(bufferInfo, 1);
                    }

                    long now = System.nanoTime();
                    // With lastVideoRender starting at zero the first pass always draws; at 30 fps
                    // a pass 20 ms after the last frame draws nothing and one 34 ms after draws.
                    if (now - lastVideoRender > delay) {
                        // The whole frame rectangle is locked; posting the canvas hands the frame
                        // to the video encoder through its input surface.
                        Canvas canvas = surface.lockCanvas(size);
                        mHost.onDraw(canvas, size);
                        surface.unlockCanvasAndPost(canvas);
                        lastVideoRender = now;
                    }

                    index = videoEncoder.dequeueOutputBuffer(bufferInfo, 1);
                    while (index >= 0 || index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            videoOutputFormat = videoEncoder.getOutputFormat();
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                byteBuffer = videoEncoder.getOutputBuffer(index);
                            } else {
                                byteBuffer = videoEncoder.getOutputBuffers()[index];
                            }

                            // Requires both formats and flags exactly equal to the key-frame flag;
                            // onPrepare is where the subclass is expected to add tracks and start
                            // its muxer so isWritePrepared turns true.
                            if (videoOutputFormat != null && audioOutputFormat != null && bufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
                                mHost.onPrepare(videoOutputFormat, audioOutputFormat);
                            }
                            // Unlike audio, video samples carry no timestamp filter and are
                            // written whenever the subclass is ready.
                            if (mHost.isWritePrepared()) {
                                mHost.writeVideoSampleData(byteBuffer, bufferInfo);
                            }
                            videoEncoder.releaseOutputBuffer(index, false);
                        }
                        index = videoEncoder.dequeueOutputBuffer(bufferInfo, 1);
                    }
                }
            } finally {
                // Runs on every exit path, including an exit request, a creation failure or an
                // exception thrown by a subclass callback, releasing whatever was created; the
                // recorder is stopped only if it is still recording.
                if (audioRecord != null) {
                    if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        audioRecord.stop();
                    }
                    audioRecord.release();
                }
                if (videoEncoder != null) {
                    videoEncoder.flush();
                    videoEncoder.stop();
                    videoEncoder.release();
                }
                if (surface != null) {
                    surface.release();
                }
                if (audioEncoder != null) {
                    audioEncoder.flush();
                    audioEncoder.stop();
                    audioEncoder.release();
                }
            }
        }

        /**
         * Sets the requested state, wakes the worker, then blocks until the worker has
         * acknowledged the pause or has exited; an interrupt is re-flagged but the wait continues.
         */
        void requestPause() {
            synchronized (mLock) {
                mRequestPaused = true;
                mLock.notifyAll();
                while (true) {
                    if (mExited ||
                            mPaused) {
                        return;
                    }
                    try {
                        mLock.wait();
                    } catch (InterruptedException ignore) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }

        /**
         * Mirror of requestPause: returns once the worker has rebuilt its encoders and cleared
         * mPaused, or has exited.
         */
        void requestResume() {
            synchronized (mLock) {
                mRequestPaused = false;
                mLock.notifyAll();
                while (true) {
                    if (mExited ||
                            !mPaused) {
                        return;
                    }
                    try {
                        mLock.wait();
                    } catch (InterruptedException ignore) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }

        /**
         * Waits for mExited, which run sets after guardedRun has released all encoders and the
         * surface.
         */
        void requestExitAndWait() {
            synchronized (mLock) {
                mShouldExit = true;
                mLock.notifyAll();
                while (true) {
                    if (mExited) {
                        return;
                    }
                    try {
                        mLock.wait();
                    } catch (InterruptedException ignore) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }

        private MediaCodec createAudioEncoder() throws IOException {
            MediaCodec mediaCodec = MediaCodec.createEncoderByType(MIME_TYPE_AUDIO);
            // Built once: 44100 Hz mono AAC LC at 160000 bits per second, then reused by every
            // rebuilt encoder.
            if (mAudioFormat == null) {
                mAudioFormat = MediaFormat.createAudioFormat(MIME_TYPE_AUDIO, AUDIO_SAMPLE_RATE, 1);
                mAudioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, AUDIO_AAC_PROFILE);
                mAudioFormat.setInteger(MediaFormat.KEY_BIT_RATE, AUDIO_BIT_RATE);

            }
            mediaCodec.configure(mAudioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            return mediaCodec;
        }

        private MediaCodec createVideoEncoder() throws IOException {
            MediaCodec mediaCodec = MediaCodec.createEncoderByType(MIME_TYPE_VIDEO);

            int videoBitRate = mHost.getVideoBitRate();
            int videoFrameRate = mHost.getVideoFrameRate();
            // The video format is rebuilt only the first time or when the host's bit rate or frame
            // rate differs from the cached one; width and height are fixed by the constructor.
            boolean changedVideoFormat = mVideoFormat == null ||
                    mVideoFormat.getInteger(MediaFormat.KEY_BIT_RATE) != videoBitRate ||
                    mVideoFormat.getInteger(MediaFormat.KEY_FRAME_RATE) != videoFrameRate;

            if (changedVideoFormat) {
                mVideoFormat = MediaFormat.createVideoFormat(MIME_TYPE_VIDEO, mHost.mWidth, mHost.mHeight);
                mVideoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                        MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                mVideoFormat.setInteger(MediaFormat.KEY_BIT_RATE, videoBitRate);
                mVideoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, videoFrameRate);
                // Requests a key frame every second, which also bounds how long onPrepare waits
                // for its first key frame.
                mVideoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
                // The profile search runs once; later rebuilds reuse the cached result, including
                // the sentinel.
                if (mVideoProfileLevel == null) {
                    mVideoProfileLevel = findProfileLevel(mediaCodec);
                }
                if (mVideoProfileLevel != NO_PROFILE_LEVEL) {
                    mVideoFormat.setInteger(MediaFormat.KEY_PROFILE, mVideoProfileLevel.profile);
                    mVideoFormat.setInteger(MediaFormat.KEY_LEVEL, mVideoProfileLevel.level);
                }
            }

            mediaCodec.configure(mVideoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            return mediaCodec;
        }

        /**
         * Prefers AVC Main, then Baseline, then High, and within the chosen profile returns the
         * entry with the largest level value; for example, with no Main entries and two Baseline
         * entries, the Baseline one with the higher level wins. With none of the three it returns
         * the sentinel.
         */
        private MediaCodecInfo.CodecProfileLevel findProfileLevel(MediaCodec mediaCodec) {
            MediaCodecInfo.CodecCapabilities capabilitiesForType = mediaCodec.getCodecInfo().getCapabilitiesForType(MIME_TYPE_VIDEO);
            ArrayList<MediaCodecInfo.CodecProfileLevel> h264MainProfileLevels = new ArrayList<>();
            ArrayList<MediaCodecInfo.CodecProfileLevel> h264BaseProfileLevels = new ArrayList<>();
            ArrayList<MediaCodecInfo.CodecProfileLevel> h264HighProfileLevels = new ArrayList<>();

            for (MediaCodecInfo.CodecProfileLevel profileLevel : capabilitiesForType.profileLevels) {
                if (profileLevel.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileMain)
                    h264MainProfileLevels.add(profileLevel);
                if (profileLevel.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline)
                    h264BaseProfileLevels.add(profileLevel);
                if (profileLevel.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileHigh)
                    h264HighProfileLevels.add(profileLevel);
            }

            ArrayList<MediaCodecInfo.CodecProfileLevel> selectedEntries = h264MainProfileLevels;
            if (selectedEntries.isEmpty()) {
                if (!h264BaseProfileLevels.isEmpty()) {
                    selectedEntries = h264BaseProfileLevels;
                } else {
                    selectedEntries = h264HighProfileLevels;
                }
            }

            if (!selectedEntries.isEmpty()) {
                MediaCodecInfo.CodecProfileLevel profileLevel = selectedEntries.get(0);

                for (int i = 0; i < selectedEntries.size(); i++) {
                    MediaCodecInfo.CodecProfileLevel profileLevel2 = selectedEntries.get(i);
                    if (profileLevel2.level > profileLevel.level) {
                        profileLevel = profileLevel2;
                    }
                }
                return profileLevel;
            }
            return NO_PROFILE_LEVEL;
        }

        /**
         * Captures from the microphone at the same rate, channel count and sample format that the
         * buffer size was computed for.
         */
        private AudioRecord createAudioRecord() throws Exception {
            return new AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    AUDIO_SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    AUDIO_SIMPLE_BUFFER_SIZE
            );
        }
    }
}
