/*
 * Player action that forwards the loading flag fixed at construction to a callback's onLoading,
 * skipping a null callback.
 */
package com.melnodex.oldboy.ui.controller;

import com.melnodex.oldboy.media.MediaEvents;

class PauseCallback2 implements MainPlayController.PlayerAction{

    PauseCallback2(MainPlayListener mainPlayListener, boolean isLoading) {
        mainListener = mainPlayListener;
        loading = isLoading;
    }

    final MainPlayListener mainListener;
    final boolean loading;
    @Override
    public void accept(MediaEvents.PlayerCallback playerCallback) {
        if (playerCallback != null) {
            playerCallback.onLoading(loading);
        }
    }
}
