/*
 * Action that hands a stored flag to each listener's onMute. setPausedState builds one per mute
 * change and fans it out.
 */
package com.melnodex.oldboy.ui.controller;

import com.melnodex.oldboy.media.MediaEvents;

class PauseCallback implements MainPlayController.PlayerAction {
    final boolean isPause;

    PauseCallback(boolean isPause) {
        this.isPause = isPause;
    }

    @Override // MainPlayController.PlayerAction
    public void accept(MediaEvents.PlayerCallback listener) {
        listener.onMute(isPause);
    }
}
