// Stand-in for the video platform SDK's com.youku.playerservice.ReadyCallback (small and real): last link of the ready chain; prepares the engine, which starts when prepared.
package com.youku.playerservice;

class ReadyCallback implements Callback<Void> {
    private final PlayerController player;

    ReadyCallback(PlayerController player) {
        this.player = player;
    }

    @Override
    public void intercept(DeferredAction<Void> chain) {
        player.onPreparing();
        player.mediaPlayer.prepareAsync();
    }
}
