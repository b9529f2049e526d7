/*
 * Plays one audio source at a time through a single MediaPlayer held by a lazily created
 * singleton. Each play call first releases the current player and its timer, then prepares the new
 * source asynchronously and starts it once ready; completion releases it again. The listener
 * variant also polls the position every 10 ms on a Timer thread and reports completion. The public
 * methods are synchronized on the instance and the polling task takes the same lock, so a poll
 * cannot overlap a release.
 */
package com.brareno.dingsail.helper;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public final class VoiceHelper {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile VoiceHelper sVoiceHelper = null;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private MediaPlayer mPlayer;
    private onMediaListener mProgressListener;
    private boolean iffirst = false;

    public static VoiceHelper getInstance() {
        if (sVoiceHelper != null) {
            return sVoiceHelper;
        } else {
            synchronized (VoiceHelper.class) {
                if (sVoiceHelper == null) {
                    sVoiceHelper = new VoiceHelper();
                }
            }
        }
        return sVoiceHelper;
    }

    /**
     * The timer is cancelled before the player is released, so polling stops before the player
     * goes away; stop() is only called when it is actually playing.
     */
    private synchronized void releasePlayer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    public synchronized void play(String src) {
        // Only one player exists at a time; starting a new source always ends the previous one.
        releasePlayer();
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(src);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                player.setAudioAttributes(new android.media.AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                        .build());
            } else {
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            // The lambda parameter shadows the field and is the player that just finished
            // preparing.
            player.setOnPreparedListener(mPlayer -> {
                mPlayer.start();
            });
            player.setOnCompletionListener(mediaPlayer -> {
                releasePlayer();
            });
            player.prepareAsync();
            // Assigned only on success; after an IOException mPlayer stays null because
            // releasePlayer already cleared it.
            mPlayer = player;
        } catch (IOException e) {
            player.release();
            e.printStackTrace();
        }

    }

    public synchronized void play(String src, onMediaListener listener) {
        releasePlayer();
        final MediaPlayer player = new MediaPlayer();
        try {
            // Stored before setDataSource, so it stays set even when that call throws.
            mProgressListener = listener;
            player.setDataSource(src);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                player.setAudioAttributes(new android.media.AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                        .build());
            } else {
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            player.setOnPreparedListener(mPlayer -> {
                mPlayer.start();
            });
            // Releases the player and timer before telling the listener that playback is complete.
            player.setOnCompletionListener(mediaPlayer -> {
                releasePlayer();
                if (mProgressListener != null) {
                    mProgressListener.onComplete();
                    mPlayer = null;
                }
            });

            // Polls the playback position and reports it to the listener
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (VoiceHelper.this) {
                        // The identity check makes ticks that run before mPlayer is assigned below
                        // skip, because the zero delay can fire a tick first.
                        if (player == mPlayer && player.isPlaying()) {
                            // Holds the current position in ms, not the length; e.g. for a 30000
                            // ms clip 4500 ms in, onProgress gets (30000, 4500).
                            int duration = player.getCurrentPosition();
                            if (mProgressListener != null)
                                mProgressListener.onProgress(player.getDuration(), duration);
                        }
                    }
                }
            };
            // Zero delay and a 10 ms period give about 100 callbacks a second, on the Timer's
            // thread rather than the main thread.
            mTimer.schedule(mTimerTask, 0, 10);

            player.prepareAsync();
            mPlayer = player;
        } catch (IOException e) {
            player.release();
            e.printStackTrace();
        }
    }

    /**
     * Releases without calling onComplete.
     */
    public synchronized void stop() {
        releasePlayer();
    }

    public interface onMediaListener {
        /**
         * total is the clip length and duration is the current position, both in ms.
         */
        void onProgress(int total, int duration);

        void onComplete();
    }
}
