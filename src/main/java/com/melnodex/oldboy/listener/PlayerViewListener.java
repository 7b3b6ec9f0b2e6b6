/*
 * Callback interface extending MessageListener with notifications for reset, error, completion,
 * retry, buffering, resume, stop and pause, plus setters for full-screen mode, progress visibility
 * and whether next and previous buttons are enabled.
 */
package com.melnodex.oldboy.listener;

import com.melnodex.oldboy.base.messagemgr.MessageListener;

public interface PlayerViewListener extends MessageListener {
    public void onReset();

    public void onError();

    public void onComplete();

    public void onRetry();

    public void onBuffering();

    public void onResume();

    public void onStop();

    public void onPause();

    public void setFullScreen(boolean fullScreen);

    public void setProgressVisible(boolean visible);

    public void setButtonsEnabled(boolean hasNext, boolean hasPrev);

    /**
     * The playback service is bound (DuoService, on MessageID.OBSERVER_APP).
     */
    public void onPlayerServiceConnected();
}
