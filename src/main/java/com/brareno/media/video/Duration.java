/*
 * Common contract for any media part that reports its total duration.
 */
package com.brareno.media.video;

public interface Duration {
    long getDuration();
}
