// Stand-in for the video platform SDK's com.youku.playerservice.statistics.PlayerTrackTask16 (small and real): the track-thread work of PlayerTrackListener.onReceivePlayByPreload.
package com.youku.playerservice.statistics;

import com.youku.player.log.PlayerLogger;

class PlayerTrackTask16 implements Runnable {
    private final PlayerTrackListener listener;

    PlayerTrackTask16(PlayerTrackListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        PlayerLogger.debug("NewPlayerTrack", "onReceivePlayByPreload");
    }
}
