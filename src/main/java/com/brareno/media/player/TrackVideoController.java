/*
 * Handles a "video/" track by sending decoded frames to the player's surface, reporting the frame
 * size, and pacing frames against playback progress.
 */
package com.brareno.media.player;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * 视频轨道
 */
final class TrackVideoController extends TrackController {

  TrackVideoController(Player player) {
    super(player, "player-video-track");
  }

  @Override
  protected boolean onSelectMime(String mime) {
    return mime.startsWith("video/");
  }

  @Override
  protected void onStart() {
  }

  @Override
  protected void onStop() {
  }

  @Override
  protected void onPause() {
    // no op
  }

  @Override
  protected void onResume() {
    // no op
  }

  @Override
  protected void onConfigureCodec(MediaCodec codec, MediaFormat format) throws Exception {
    // With an output surface the decoder renders into it instead of handing back pixel buffers.
    codec.configure(format, mPlayer.getSurface(), null, 0);
    final int width = format.getInteger(MediaFormat.KEY_WIDTH);
    final int height = format.getInteger(MediaFormat.KEY_HEIGHT);
    mPlayer.setVideoSize(width, height);
  }

  @Override
  protected boolean onFrame(ByteBuffer byteBuffer, int index, int size,
                            long timestamp, long startTimeUs, long progressUs,
                            long alignUs, long startUs, long durationUs) {
    // A frame due at 5000 with progress 4000 waits 1000 and returns true; one due before the
    // progress returns false.
    final long totalDurationUs = startTimeUs + alignUs + timestamp - startUs;
    if ((totalDurationUs) < progressUs) {
      return false;
    }
    waitNanoTime(totalDurationUs - progressUs);
    return true;
  }
}
