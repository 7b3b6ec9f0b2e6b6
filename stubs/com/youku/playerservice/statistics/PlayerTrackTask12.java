// Stand-in for the video platform SDK's com.youku.playerservice.statistics.PlayerTrackTask12 (small and real): the track-thread work of PlayerTrackListener.onStartLoading.
package com.youku.playerservice.statistics;

import com.youku.player.log.PlayerLogger;

class PlayerTrackTask12 implements Runnable {
    private final PlayerTrackListener listener;

    PlayerTrackTask12(PlayerTrackListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        PlayerLogger.debug("NewPlayerTrack", "onStartLoading");
    }
}
