// Stand-in for the video platform SDK's com.youku.playerservice.statistics.PlayerTrackTask24 (small and real): the track-thread work of PlayerTrackListener.onDetach.
package com.youku.playerservice.statistics;

import com.youku.player.log.PlayerLogger;

class PlayerTrackTask24 implements Runnable {
    private final PlayerTrackListener listener;

    PlayerTrackTask24(PlayerTrackListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        PlayerLogger.debug("NewPlayerTrack", "onDetach");
    }
}
