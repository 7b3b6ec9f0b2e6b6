// Stand-in for the video platform SDK's com.youku.playerservice.statistics.PlayerTrackTask8 (small and real): the track-thread work of PlayerTrackListener.onVideoStart.
package com.youku.playerservice.statistics;

import com.youku.playerservice.data.PlaybackInfo;

class PlayerTrackTask8 implements Runnable {
    private final PlayerTrackListener listener;
    private final PlaybackInfo playInfo;

    PlayerTrackTask8(PlayerTrackListener listener, PlaybackInfo playInfo) {
        this.listener = listener;
        this.playInfo = playInfo;
    }

    @Override
    public void run() {
        PlaySession s = listener.track.session;
        if (s == null) return;
        s.trackHelper.reportStart(s.getContext(), playInfo);
    }
}
