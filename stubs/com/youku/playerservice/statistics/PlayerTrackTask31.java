// Stand-in for the video platform SDK's com.youku.playerservice.statistics.PlayerTrackTask31 (small and real): the track-thread work of PlayerTrackListener.onStartPlayMidAD.
package com.youku.playerservice.statistics;

import com.youku.player.log.PlayerLogger;

class PlayerTrackTask31 implements Runnable {
    private final PlayerTrackListener listener;
    private final int scheduleTime;

    PlayerTrackTask31(PlayerTrackListener listener, int scheduleTime) {
        this.listener = listener;
        this.scheduleTime = scheduleTime;
    }

    @Override
    public void run() {
        PlayerLogger.debug("NewPlayerTrack", "mid ad start at " + scheduleTime);
    }
}
