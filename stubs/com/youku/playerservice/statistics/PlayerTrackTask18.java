// Stand-in for the video platform SDK's com.youku.playerservice.statistics.PlayerTrackTask18 (small and real): the track-thread work of PlayerTrackListener.onNewRequest.
package com.youku.playerservice.statistics;

import com.youku.playerservice.PlayerParams;
import com.youku.playerservice.data.PlaybackInfo;

class PlayerTrackTask18 implements Runnable {
    private final PlayerTrackListener listener;
    private final PlaybackInfo playerInfo;
    private final PlayerParams playParams;

    PlayerTrackTask18(PlayerTrackListener listener, PlaybackInfo playerInfo, PlayerParams playParams, PlayTimeTracker playTimeTracker) {
        this.listener = listener;
        this.playerInfo = playerInfo;
        this.playParams = playParams;
    }

    @Override
    public void run() {
        PlayerTrack track = listener.track;
        track.trackVideoSwitch(track.session, playerInfo);
        track.session = new PlaySession(track.context, playParams, track.player, track);
        track.session.init();
    }
}
