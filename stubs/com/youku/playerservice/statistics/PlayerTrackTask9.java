// Stand-in for the video platform SDK's com.youku.playerservice.statistics.PlayerTrackTask9 (small and real): the track-thread work of PlayerTrackListener.onCustomError.
package com.youku.playerservice.statistics;

import com.youku.playerservice.PlayerParams;
import com.youku.playerservice.data.PlaybackInfo;
import com.youku.playerservice.error.PlayError;

class PlayerTrackTask9 implements Runnable {
    private final PlayerTrackListener listener;
    private final PlayError playError;
    private final PlayerParams playParams;
    private final PlaybackInfo playerInfo;

    PlayerTrackTask9(PlayerTrackListener listener, PlayError playError, PlayerParams playParams, PlaybackInfo playerInfo) {
        this.listener = listener;
        this.playError = playError;
        this.playParams = playParams;
        this.playerInfo = playerInfo;
    }

    @Override
    public void run() {
        PlaySession s = listener.track.session;
        if (s == null) return;
        String code = listener.getErrorCode(null, playError);
        if (code == null) return;
        s.errorReporter.report(s.getContext(), code, playParams, playerInfo, null);
        s.reportErrorEnd(1, playerInfo);
    }
}
