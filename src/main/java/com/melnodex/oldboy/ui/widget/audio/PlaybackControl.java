/*
 * Playback state callbacks shared by the circular play widget and its inner view.
 */
package com.melnodex.oldboy.ui.widget.audio;

public interface PlaybackControl {
    void reset();

    void showLoading();

    void error();

    void pause();

    void play();

    void setDuration(long duration);

    void setProgress(long progress);

    void stop();
}
