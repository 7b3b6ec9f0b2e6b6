// Stand-in for the video platform SDK's com.youku.playerservice.statistics.PlayerTrackTask6 (small and real): the track-thread work of PlayerTrackListener.onError.
package com.youku.playerservice.statistics;

import com.youku.playerservice.PlayerParams;
import com.youku.playerservice.data.PlaybackInfo;

class PlayerTrackTask6 implements Runnable {
    private final PlayerTrackListener listener;
    private final int what;
    private final int extra;
    private final PlayerParams playParams;
    private final PlaybackInfo playerInfo;

    PlayerTrackTask6(PlayerTrackListener listener, int what, int extra, PlayerParams playParams, PlaybackInfo playerInfo) {
        this.listener = listener;
        this.what = what;
        this.extra = extra;
        this.playParams = playParams;
        this.playerInfo = playerInfo;
    }

    @Override
    public void run() {
        PlaySession s = listener.track.session;
        if (s == null) return;
        if (listener.track.shouldReportError(what, extra)) s.reportError(what, extra, playParams, playerInfo);
    }
}
