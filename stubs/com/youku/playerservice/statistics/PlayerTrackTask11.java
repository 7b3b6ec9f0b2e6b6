// Stand-in for the video platform SDK's com.youku.playerservice.statistics.PlayerTrackTask11 (small and real): the track-thread work of PlayerTrackListener.onStartLoading.
package com.youku.playerservice.statistics;

import com.youku.uplayer.PlayerLoadingMsg;

class PlayerTrackTask11 implements Runnable {
    private final PlayerTrackListener listener;
    private final Object source;

    PlayerTrackTask11(PlayerTrackListener listener, Object source) {
        this.listener = listener;
        this.source = source;
    }

    @Override
    public void run() {
        PlaySession s = listener.track.session;
        if (s == null) return;
        if (source instanceof PlayerLoadingMsg) s.errorReporter.loadingMsg = (PlayerLoadingMsg) source;
        s.impairmentTracker.startImpairment();
    }
}
