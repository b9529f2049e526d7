/*
 * Owns one audio and one video Track that share this object as their group. It keeps the common
 * start time both use for pacing. It also holds a caching flag that stops each track at the top of
 * its loop while a source loads, and it passes pause, resume and stop requests to both tracks.
 * State changes are reported to the player after each transition.
 */
package com.brareno.dingsail.mvp.media;

public class TrackPlayer {

    private boolean exit;
    private boolean paused;
    private boolean willResume;
    private boolean isCaching;
    private long startTime;

    private final Player player;
    private final Track videoTrack, audioTrack;

    public TrackPlayer(
            Player player,
            Track.Info videoInfo,
            Track.Info audioInfo,
            Chain.Info chainInfo
    ) {
        this.player = player;
        audioTrack = new Track.Audio(player, this, audioInfo, chainInfo);
        videoTrack = new Track.Video(player, this, videoInfo, chainInfo);
        player.callStateChange();
    }


    /**
     * Shared by both tracks: a call with first set re-anchors the clock so the given presentation
     * time maps to now, and other calls return the last anchor.
     */
    public long getStartTime(long presentationTimeNs, boolean first) {
        if (first) {
            startTime = System.nanoTime() - presentationTimeNs;
        }
        return startTime;
    }


    public void startCaching() {
        synchronized (this) {
            isCaching = true;
        }
        player.callStateChange();
    }

    public boolean isCaching() {
        return isCaching;
    }

    public void stopCaching() {
        synchronized (this) {
            isCaching = false;
            notifyAll();
        }
        player.callStateChange();
    }

    /**
     * Blocks the calling track while a source is loading; stopCaching's notifyAll releases it.
     */
    public void caching() {
        synchronized (this) {
            while (isCaching) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public void requestExitAndWait() {
        // exit mutes notifyProgress before the tracks stop; each track is then stopped and awaited
        // in turn, audio first.
        exit = true;
        audioTrack.requestExitAndWait();
        videoTrack.requestExitAndWait();
    }

    public void notifyProgress(long progress) {
        if (exit) return;
        player.callProgress(progress / 1000);
    }

    public void notifyStop() {
        // Each track calls this after clearing its own thread, so the later of the two to finish
        // sees both null.
        if (audioTrack.thread == null
                && videoTrack.thread == null) {
            player.player = null;
            player.callStateChange();
        }
    }


    public boolean isPaused() {
        return paused;
    }

    private void pause() {
        audioTrack.requestPause();
        videoTrack.requestPause();
        paused = true;
        player.callStateChange();
    }

    private void resume() {
        audioTrack.requestResume();
        videoTrack.requestResume();
        paused = false;
        player.callStateChange();
    }


    public void requestPause(boolean onPause) {
        // willResume ends true only when this call did the pausing; a call while already paused
        // leaves it false.
        willResume = false;
        if (paused)
            return;
        pause();
        willResume = true;
    }

    public void requestStop() {
        audioTrack.requestExitAndWait();
        videoTrack.requestExitAndWait();
    }

    /**
     * With onResume true, it resumes only if the last requestPause did the pausing; with false it
     * always resumes.
     */
    public void requestPlay(boolean onResume) {
        if (willResume && onResume) {
            resume();
            return;
        }
        if (!onResume)
            resume();
    }
}
