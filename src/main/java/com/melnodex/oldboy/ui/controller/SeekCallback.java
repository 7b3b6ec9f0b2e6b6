/*
 * Player action that passes the local flag and position fixed at construction to a callback's
 * onSeek. Unlike the actions that check for null, it needs a non-null callback.
 */
package com.melnodex.oldboy.ui.controller;

import com.melnodex.oldboy.media.MediaEvents;

class SeekCallback implements MainPlayController.PlayerAction {


    SeekCallback(MainPlayListener mainPlayListener, boolean isLocal, long position) {
        mainListener = mainPlayListener;
        islocal = isLocal;
        seekPosition = position;
    }

    /**
     * @see MediaEvents.PlayerCallback#onSeek
     */
    @Override
    public void accept(MediaEvents.PlayerCallback playerCallback) {
        playerCallback.onSeek(islocal, seekPosition);
    }

    final MainPlayListener mainListener;
    final boolean islocal;
    final long seekPosition;
}
