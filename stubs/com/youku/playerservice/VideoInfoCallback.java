// Stand-in for the video platform SDK's com.youku.playerservice.VideoInfoCallback (small and real): last link of the video-info chain; goes on to the ready chain.
package com.youku.playerservice;

class VideoInfoCallback implements Callback<Void> {
    private final PlayerController player;

    VideoInfoCallback(PlayerController player) {
        this.player = player;
    }

    @Override
    public void intercept(DeferredAction<Void> chain) {
        player.notifyReady();
    }
}
