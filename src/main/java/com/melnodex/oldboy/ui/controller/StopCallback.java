/*
 * Action that forwards a stop to each listener's onStop, skipping null listeners. MainPlayListener
 * builds one for each engine stop.
 */
package com.melnodex.oldboy.ui.controller;

import com.melnodex.oldboy.media.MediaEvents;

class StopCallback implements MainPlayController.PlayerAction {
    final MainPlayListener owner;

    StopCallback(MainPlayListener outer) {
        this.owner = outer;
    }

    @Override // MainPlayController.PlayerAction
    public void accept(MediaEvents.PlayerCallback listener) {
        if (listener != null) {
            listener.onStop();
        }
    }
}
