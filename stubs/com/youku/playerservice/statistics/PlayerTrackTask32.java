// Stand-in for the video platform SDK's com.youku.playerservice.statistics.PlayerTrackTask32 (small and real): the track-thread work of PlayerTrackListener.onEndPlayMidAD.
package com.youku.playerservice.statistics;

import com.youku.player.log.PlayerLogger;

class PlayerTrackTask32 implements Runnable {
    private final PlayerTrackListener listener;
    private final int scheduleTime;

    PlayerTrackTask32(PlayerTrackListener listener, int scheduleTime) {
        this.listener = listener;
        this.scheduleTime = scheduleTime;
    }

    @Override
    public void run() {
        PlayerLogger.debug("NewPlayerTrack", "mid ad end at " + scheduleTime);
    }
}
