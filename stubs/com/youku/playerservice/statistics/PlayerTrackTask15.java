// Stand-in for the video platform SDK's com.youku.playerservice.statistics.PlayerTrackTask15 (small and real): the track-thread work of PlayerTrackListener.onVideoRealIpUpdate.
package com.youku.playerservice.statistics;

import com.youku.player.log.PlayerLogger;

class PlayerTrackTask15 implements Runnable {
    private final PlayerTrackListener listener;
    private final int idx;
    private final int ip;

    PlayerTrackTask15(PlayerTrackListener listener, int idx, int ip) {
        this.listener = listener;
        this.idx = idx;
        this.ip = ip;
    }

    @Override
    public void run() {
        PlayerLogger.debug("NewPlayerTrack", "real ip of segment " + idx + ": " + ip);
    }
}
