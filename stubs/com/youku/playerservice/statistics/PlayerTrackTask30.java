// Stand-in for the video platform SDK's com.youku.playerservice.statistics.PlayerTrackTask30 (small and real): the track-thread work of PlayerTrackListener.onEndPlayAD.
package com.youku.playerservice.statistics;

import com.youku.player.log.PlayerLogger;

class PlayerTrackTask30 implements Runnable {
    private final PlayerTrackListener listener;
    private final int position;

    PlayerTrackTask30(PlayerTrackListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void run() {
        PlayerLogger.debug("NewPlayerTrack", "ad end at " + position);
    }
}
