// Stand-in for the video platform SDK's com.youku.playerservice.CompletionCallback (small and real): last link of the completion chain; enters the stopped state 11 and tells the listeners.
package com.youku.playerservice;

import android.media.MediaPlayer;

class CompletionCallback implements Callback<Void> {
    private final PlayerController player;
    private final MediaPlayer mp;

    CompletionCallback(PlayerController player, MediaPlayer mp) {
        this.player = player;
        this.mp = mp;
    }

    @Override
    public void intercept(DeferredAction<Void> chain) {
        player.currentState = 11;
        player.lastState = 11;
        player.onRealVideoCompletion();
        for (PlayEventListener l : player.playEventListeners) {
            l.onCompletion(mp);
        }
    }
}
