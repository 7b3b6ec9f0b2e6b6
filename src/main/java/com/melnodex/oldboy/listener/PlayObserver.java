package com.melnodex.oldboy.listener;

import com.melnodex.oldboy.base.messagemgr.MessageListener;

/**
 * Told when playback starts. Sent under MessageID.OBSERVER_PLAY.
 */
public abstract class PlayObserver implements MessageListener {
    public abstract void onPlayStateChanged(boolean result);
}
