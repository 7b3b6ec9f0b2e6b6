// Stand-in for the video platform SDK's com.youku.playerservice.StartLoadingCallback (small and real): last link of the
// loading chain; enters the loading state 8 (onEndLoading goes back to lastState) and tells the listeners.
package com.youku.playerservice;

class StartLoadingCallback implements Callback<Void> {
    private final PlayerController player;

    StartLoadingCallback(PlayerController player) {
        this.player = player;
    }

    @Override
    public void intercept(DeferredAction<Void> chain) {
        player.currentState = 8;
        for (PlayEventListener l : player.playEventListeners) {
            l.onStartLoading();
        }
    }
}
