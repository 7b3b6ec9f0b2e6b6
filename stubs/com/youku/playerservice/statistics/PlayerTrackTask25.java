// Stand-in for the video platform SDK's com.youku.playerservice.statistics.PlayerTrackTask25 (small and real): the track-thread work of PlayerTrackListener.onSeekComplete.
package com.youku.playerservice.statistics;

import com.youku.player.log.PlayerLogger;

class PlayerTrackTask25 implements Runnable {
    private final PlayerTrackListener listener;

    PlayerTrackTask25(PlayerTrackListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        PlayerLogger.debug("NewPlayerTrack", "onSeekComplete");
    }
}
