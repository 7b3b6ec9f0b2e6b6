// Stand-in for the video platform SDK's com.youku.playerservice.statistics.PlayerTrackTask17 (small and real): the track-thread work of PlayerTrackListener.onVideoCurrentIndexUpdate.
package com.youku.playerservice.statistics;

import com.youku.player.log.PlayerLogger;

class PlayerTrackTask17 implements Runnable {
    private final PlayerTrackListener listener;
    private final int currentIndex;

    PlayerTrackTask17(PlayerTrackListener listener, int currentIndex) {
        this.listener = listener;
        this.currentIndex = currentIndex;
    }

    @Override
    public void run() {
        PlayerLogger.debug("NewPlayerTrack", "segment index " + currentIndex);
    }
}
