/*
 * Player action that sends its stored position and local flag to a callback's onProgress.
 * PlayControlPanel records that value as the file length for its download bar, and the callback
 * must not be null.
 */
package com.melnodex.oldboy.ui.controller;

import com.melnodex.oldboy.media.MediaEvents;

class SeekPositionCallback implements MainPlayController.PlayerAction {

    SeekPositionCallback(MainPlayListener mainPlayListener, boolean isLocal, long position) {
        mainListener = mainPlayListener;
        islocal = isLocal;
        seekPosition = position;
    }

    /**
     * @see MediaEvents.PlayerCallback#onProgress(boolean, long)
     */
    @Override
    public void accept(MediaEvents.PlayerCallback playerCallback) {
        playerCallback.onProgress(islocal, seekPosition);
    }

    final MainPlayListener mainListener;
    final boolean islocal;
    final long seekPosition;
}
