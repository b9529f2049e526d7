/*
 * Plays an "audio/" track by writing decoded 16-bit PCM into a streaming AudioTrack, hooked into
 * the TrackController callbacks. onConfigureCodec builds a new AudioTrack only when sample rate,
 * channel count or encoding differ from the cached values; onFrame then writes each decoded
 * buffer, skipping bytes whose time has already passed. Pause, resume and stop map to the
 * AudioTrack's pause with flush, play, and release.
 */
package com.brareno.media.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.brareno.util.$;

import java.nio.ByteBuffer;

/**
 * 音频轨道
 */
final class TrackAudioController extends TrackController {
  private byte[] mBuffer;
  private AudioTrack mAudioTrack;
  private int mSampleRate;
  private int mChannelCount;
  private int mPcmBit;
  private long mTimePerSample;

  TrackAudioController(Player player) {
    super(player, "player-audio-track");
  }

  @Override
  protected boolean onSelectMime(String mime) {
    return mime.startsWith("audio/");
  }

  @Override
  protected void onConfigureCodec(MediaCodec codec, MediaFormat format) throws Exception {
    codec.configure(format, null, null, 0);

    final int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
    final int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
    final long durationUs = format.getLong(MediaFormat.KEY_DURATION);

    $.error("===", "===onConfigureCodec=======audio===1=====" + sampleRate);
    $.error("===", "===onConfigureCodec=======audio========" + durationUs);

    // releaseAudioTrack zeroes the cached values, so after a stop the next configure always builds
    // a new track.
    if (mSampleRate != sampleRate
        || mPcmBit != AudioFormat.ENCODING_PCM_16BIT
        || mChannelCount != channelCount) {
      releaseAudioTrack();

      final int minBufferSize = sampleRate;

      mAudioTrack = new AudioTrack(
          AudioManager.STREAM_MUSIC,
          sampleRate,
          channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO,
          AudioFormat.ENCODING_PCM_16BIT,
          minBufferSize,
          AudioTrack.MODE_STREAM);
      mAudioTrack.play();
      mSampleRate = sampleRate;
      mPcmBit = AudioFormat.ENCODING_PCM_16BIT;
      mChannelCount = channelCount;
      // Integer division: 44100 Hz gives 22675, used as the time step of one sample frame in
      // onFrame.
      mTimePerSample = 1000000000 / mSampleRate;
    }
  }

  @Override
  protected void onStart() {
  }

  @Override
  protected void onStop() {
    releaseAudioTrack();
  }

  @Override
  protected void onPause() {
    if (mAudioTrack != null) {
      mAudioTrack.pause();
      // Flush drops data written but not yet played, so resuming does not replay stale audio.
      mAudioTrack.flush();
    }
  }

  @Override
  protected void onResume() {
    if (mAudioTrack != null) {
      mAudioTrack.play();
    }
  }

  @Override
  protected boolean onFrame(ByteBuffer byteBuffer, int index, int size,
                            long timestamp, long startTimeUs, long progressUs,
                            long alignUs, long startUs, long durationUs) {
    // Grows to at least 100 KiB and is reused across frames; it never shrinks.
    if (mBuffer == null || size > mBuffer.length) {
      mBuffer = new byte[Math.max(size, 100 * 1024)];
    }

    // Frame start plus (size divided by the bytes per sample frame, mPcmBit times channels) times
    // mTimePerSample gives the frame's end; if progress is already past it, the whole frame is
    // dropped and false returned.
    final long totalDurationUs =
        (size / (mPcmBit * mChannelCount)) * mTimePerSample
            + startTimeUs + alignUs + timestamp - startUs;
    if (progressUs >= totalDurationUs) {
      return false;
    }

    int offset = 0;

    // Skip the part of the frame that is already behind the current play time
    if (progressUs >= (startTimeUs + alignUs + timestamp - startUs)) {
      // Integer division rounds down to whole sample frames, so the byte offset stays on a
      // sample-frame boundary.
      final long expectPostion =
          (progressUs - startTimeUs - alignUs - timestamp + startUs) / mTimePerSample;
      offset = (int) (expectPostion * mPcmBit * mChannelCount);
    }

    byteBuffer.get(mBuffer, 0, size);
    mAudioTrack.write(mBuffer, offset, size - offset);

    return true;
  }

  private void releaseAudioTrack() {
    if (mAudioTrack != null) {
      mAudioTrack.stop();
      mAudioTrack.release();

      mAudioTrack = null;
      mSampleRate = mChannelCount = mPcmBit = 0;
    }
  }
}
