// Stand-in for the video platform SDK's com.youku.playerservice.statistics.PlayerTrackTask7 (small and real): the track-thread work of PlayerTrackListener.onDestroy.
package com.youku.playerservice.statistics;

import com.youku.player.log.PlayerLogger;
import com.youku.playerservice.PlayerParams;
import com.youku.playerservice.data.PlaybackInfo;

class PlayerTrackTask7 implements Runnable {
    private final PlayerTrackListener listener;
    private final int totalTime;
    private final int currentPosition;
    private final PlayerParams playParams;
    private final PlaybackInfo playerInfo;

    PlayerTrackTask7(PlayerTrackListener listener, int totalTime, int currentPosition, PlayerParams playParams, PlaybackInfo playerInfo) {
        this.listener = listener;
        this.totalTime = totalTime;
        this.currentPosition = currentPosition;
        this.playParams = playParams;
        this.playerInfo = playerInfo;
    }

    @Override
    public void run() {
        PlayerLogger.debug("NewPlayerTrack", "onDestroy at " + currentPosition + "/" + totalTime);
        listener.track.isQuitting = true;
        if (playParams != null) listener.track.reportQuit(true, 0, 0, playParams, playerInfo);
    }
}
