// Stand-in for the video platform SDK's com.youku.playerservice.statistics.PlayerTrackTask22 (small and real): the track-thread work of PlayerTrackListener.onReset.
package com.youku.playerservice.statistics;

import com.youku.playerservice.data.PlaybackInfo;

class PlayerTrackTask22 implements Runnable {
    private final PlayerTrackListener listener;

    PlayerTrackTask22(PlayerTrackListener listener, PlaybackInfo playerInfo) {
        this.listener = listener;
    }

    @Override
    public void run() {
        PlaySession s = listener.track.session;
        if (s == null) return;
        s.statsTimer.stop();
    }
}
