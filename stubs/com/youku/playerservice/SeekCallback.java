// Stand-in for the video platform SDK's com.youku.playerservice.SeekCallback (small and real): last link of the seek chain;
// seeks the engine, or before it is prepared moves the start position.
package com.youku.playerservice;

class SeekCallback implements Callback<Integer> {
    private final PlayerController player;
    private final int position;

    SeekCallback(PlayerController player, int position) {
        this.player = player;
        this.position = position;
    }

    @Override
    public void intercept(DeferredAction<Integer> chain) {
        if (player.isPlayerPrepared()) {
            player.seeking = true;
            player.mediaPlayer.seekTo(position);
        } else if (player.videoData != null) {
            player.videoData.setSeekTime(position);
        }
    }
}
