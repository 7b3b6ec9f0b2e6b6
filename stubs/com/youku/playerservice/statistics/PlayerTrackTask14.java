// Stand-in for the video platform SDK's com.youku.playerservice.statistics.PlayerTrackTask14 (small and real): the track-thread work of PlayerTrackListener.onTimeOut.
package com.youku.playerservice.statistics;

import com.youku.playerservice.data.PlaybackInfo;

class PlayerTrackTask14 implements Runnable {
    private final PlayerTrackListener listener;
    private final PlaybackInfo playerInfo;

    PlayerTrackTask14(PlayerTrackListener listener, PlaybackInfo playerInfo) {
        this.listener = listener;
        this.playerInfo = playerInfo;
    }

    @Override
    public void run() {
        PlaySession s = listener.track.session;
        if (s == null) return;
        s.reportErrorEnd(1, playerInfo);
    }
}
