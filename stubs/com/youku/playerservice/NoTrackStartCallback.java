// Stand-in for the video platform SDK's com.youku.playerservice.NoTrackStartCallback (small and real): last link of the untracked-loading chain; tells the listeners.
package com.youku.playerservice;

class NoTrackStartCallback implements Callback<Void> {
    private final PlayerController player;

    NoTrackStartCallback(PlayerController player) {
        this.player = player;
    }

    @Override
    public void intercept(DeferredAction<Void> chain) {
        for (PlayEventListener l : player.playEventListeners) {
            l.onNoTrackStartLoading();
        }
    }
}
