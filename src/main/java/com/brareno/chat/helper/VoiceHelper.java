package com.brareno.chat.helper;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import java.io.IOException;

public final class VoiceHelper {

    /**
     * volatile so the unsynchronized first check sees a fully constructed instance.
     */
    private static volatile VoiceHelper sVoiceHelper = null;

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
     * Replaces a playing clip with src. Synchronized with stop() so the two never change mPlayer
     * at the same time.
     */
    public synchronized void play(String src) {

        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
            mPlayer = null;
        }

        try {
            final MediaPlayer player = new MediaPlayer();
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
            // prepareAsync returns at once, so playback starts only from this callback.
            player.setOnPreparedListener(MediaPlayer::start);

            // Clearing the field on completion leaves stop() nothing to stop.
            player.setOnCompletionListener(mp -> mPlayer = null);

            player.prepareAsync();
            mPlayer = player;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void stop() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
        mPlayer = null;
    }
}
