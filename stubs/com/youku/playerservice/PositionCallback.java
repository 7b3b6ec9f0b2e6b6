// Stand-in for the video platform SDK's com.youku.playerservice.PositionCallback (small and real): last link of the position chain; reports the engine's position.
package com.youku.playerservice;

class PositionCallback implements Callback<Integer> {
    private final PlayerController player;

    PositionCallback(PlayerController player) {
        this.player = player;
    }

    @Override
    public void intercept(DeferredAction<Integer> chain) {
        player.onCurrentPositionUpdate(player.getCurrentPosition(), player.getDuration());
    }
}
