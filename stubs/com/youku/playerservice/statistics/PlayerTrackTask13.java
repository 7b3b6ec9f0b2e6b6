// Stand-in for the video platform SDK's com.youku.playerservice.statistics.PlayerTrackTask13 (small and real): the track-thread work of PlayerTrackListener.onEndLoading.
package com.youku.playerservice.statistics;

import com.youku.playerservice.data.PlaybackInfo;
import com.youku.uplayer.PlayerLoadingEndMsg;

class PlayerTrackTask13 implements Runnable {
    private final PlayerTrackListener listener;
    private final Object source;
    private final PlaybackInfo playerInfo;

    PlayerTrackTask13(PlayerTrackListener listener, Object source, PlaybackInfo playerInfo) {
        this.listener = listener;
        this.source = source;
        this.playerInfo = playerInfo;
    }

    @Override
    public void run() {
        PlaySession s = listener.track.session;
        if (s == null) return;
        if (source instanceof PlayerLoadingEndMsg) s.errorReporter.loadingEndMsg = (PlayerLoadingEndMsg) source;
        s.impairmentTracker.endImpairment(playerInfo);
    }
}
