package com.melnodex.oldboy.video.playback;

/**
 * Marks a view that controls a VideoPlayer.
 */
public interface VideoControl {
}
