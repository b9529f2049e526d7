package com.brareno.dingsail.helper.video.listener;

import com.brareno.media.player.dk.player.VideoView;

/**
 * Hears the shared seamless player's play state ({@code VideoView.STATE_*}: 0 idle, 3 playing,
 * 4 paused, 5 completed, ...) and screen state ({@code VideoView.PLAYER_*}). It is the player's
 * own state listener under the name the seamless screens use.
 */
public interface OnVideoViewStateChangeListener extends VideoView.OnStateChangeListener {
}
