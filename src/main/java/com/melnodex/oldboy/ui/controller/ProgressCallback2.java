/*
 * Player action that reports buffering to a callback, reading the local flag and buffer value from
 * the shared capture at the moment it runs.
 */
package com.melnodex.oldboy.ui.controller;

import com.melnodex.oldboy.media.MediaEvents;

class ProgressCallback2 implements MainPlayController.PlayerAction {

    ProgressCallback2(ProgressCapture progressCapture) {
        capture = progressCapture;
    }
    final ProgressCapture capture;
    @Override
    public void accept(MediaEvents.PlayerCallback playerCallback) {
        playerCallback.onBuffer(capture.islocal, capture.secProgress);
    }
}
