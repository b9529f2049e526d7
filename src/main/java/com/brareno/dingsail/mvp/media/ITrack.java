package com.brareno.dingsail.mvp.media;

/**
 * Control of one decoding track of the {@link TrackPlayer}. Each request blocks the caller until
 * the track's thread has acted on it.
 */
public interface ITrack {

    /**
     * Stops the track and waits until its thread has ended and released what it held.
     */
    void requestExitAndWait();

    /**
     * Pauses the track and waits until it is paused.
     */
    void requestPause();

    /**
     * Resumes a paused track and waits until it runs again.
     */
    void requestResume();
}
