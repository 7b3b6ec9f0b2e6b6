// Stand-in for the video platform SDK's player callbacks com.youku.cloud.player.PlayerListener (the
// SDK is not served): what YoukuPlayer reports to the app. Every callback is empty by default.
package com.youku.cloud.player;

public abstract class PlayerListener {

    /**
     * Opening or buffering started.
     */
    public void onStartLoading() {
    }

    public void onEndLoading() {
    }

    /**
     * The video is ready; duration in ms.
     */
    public void onPrepared(int duration) {
    }

    /**
     * Playback started or went on after a pause.
     */
    public void onPlayStart() {
    }

    public void onPlayPause() {
    }

    /**
     * The play position in ms, about once a second while playing.
     */
    public void onPositionChanged(int position) {
    }

    public void onComplete() {
    }

    public void onError(int code, String message) {
    }

    public void onFullScreenChanged(boolean fullScreen) {
    }
}
