// Stand-in for the video platform SDK's com.youku.playerservice.statistics.PlayerTrackTask29 (small and real): the track-thread work of PlayerTrackListener.onStartPlayAD.
package com.youku.playerservice.statistics;

import com.youku.player.log.PlayerLogger;

class PlayerTrackTask29 implements Runnable {
    private final PlayerTrackListener listener;
    private final int position;

    PlayerTrackTask29(PlayerTrackListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void run() {
        PlayerLogger.debug("NewPlayerTrack", "ad start at " + position);
    }
}
