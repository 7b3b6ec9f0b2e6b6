// Stand-in for the video platform SDK's com.youku.playerservice.statistics.PlayerTrackTask19 (small and real): the track-thread work of PlayerTrackListener.onRePlay.
package com.youku.playerservice.statistics;

import com.youku.playerservice.PlayerParams;
import com.youku.playerservice.data.PlaybackInfo;

class PlayerTrackTask19 implements Runnable {
    private final PlayerTrackListener listener;
    private final PlayerParams playParams;

    PlayerTrackTask19(PlayerTrackListener listener, PlaybackInfo playerInfo, PlayerParams playParams, PlayTimeTracker playTimeTracker) {
        this.listener = listener;
        this.playParams = playParams;
    }

    @Override
    public void run() {
        PlayerTrack track = listener.track;
        if (playParams == null) return;
        track.session = new PlaySession(track.context, playParams, track.player, track);
        track.session.init();
    }
}
