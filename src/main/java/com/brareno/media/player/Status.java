/*
 * Player states, from Init through Stop, Paused and Playing to Release.
 */
package com.brareno.media.player;

enum Status {

    Init,
    Stop,
    Paused,
    Playing,
    Release,

}
