/*
 * Process-wide player for one voice clip at a time: play releases any current MediaPlayer and
 * starts a new one asynchronously, and completion or stop releases it. All changes to mPlayer
 * happen inside synchronized methods on the single instance.
 */
package com.brareno.chat.helper;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import java.io.IOException;

public final class VoiceHelper {

    private static volatile VoiceHelper sVoiceHelper = null;

    /**
     * Double-checked locking; volatile ensures other threads see a fully built instance.
     */
    public static VoiceHelper getInstance() {
        if (sVoiceHelper != null) {
            return sVoiceHelper;
        }
        synchronized (VoiceHelper.class) {
            if (sVoiceHelper == null) {
                sVoiceHelper = new VoiceHelper();
            }
        }
        return sVoiceHelper;
    }

    private MediaPlayer mPlayer;


    /**
     * Replaces the current clip with src. Synchronized with stop() so the two never change mPlayer
     * at the same time.
     */
    public synchronized void play(String src) {

        // Only one clip plays at a time, so the previous one is released first.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }

        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(src);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                player.setAudioAttributes(
                        new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                                .build()
                );
            } else {
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            // Playback starts only once asynchronous preparation finishes.
            player.setOnPreparedListener(MediaPlayer::start);

            player.setOnCompletionListener(this::onCompletion);

            player.prepareAsync();
            // Stored only after prepareAsync was reached without an IOException; on failure
            // mPlayer stays null.
            mPlayer = player;
        } catch (IOException e) {
            player.release();
            e.printStackTrace();
        }
    }

    private synchronized void onCompletion(MediaPlayer mp) {
        // play may already have replaced mPlayer with a newer clip, so it is cleared only if the
        // finished player is still the current one; the finished player is released either way.
        if (mPlayer == mp) {
            mPlayer = null;
        }
        mp.release();
    }

    public synchronized void stop() {
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = null;
    }
}
