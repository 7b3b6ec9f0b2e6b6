package com.melnodex.oldboy.ui.controller;

/**
 * A buffer update captured on the player's thread and replayed to the listeners on the UI thread.
 */
class ProgressCapture implements Runnable {
    final MainPlayListener owner;
    final boolean islocal;
    final long secProgress;

    ProgressCapture(MainPlayListener owner, boolean isLocal, long secProgress) {
        this.owner = owner;
        this.islocal = isLocal;
        this.secProgress = secProgress;
    }

    @Override
    public void run() {
        owner.mainController.notifyListeners(new ProgressCallback2(this));
    }
}
