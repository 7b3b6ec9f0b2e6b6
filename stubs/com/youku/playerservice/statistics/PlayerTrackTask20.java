// Stand-in for the video platform SDK's com.youku.playerservice.statistics.PlayerTrackTask20 (small and real): the track-thread work of PlayerTrackListener.onInfo.
package com.youku.playerservice.statistics;

import com.youku.playerservice.PlayerParams;

class PlayerTrackTask20 implements Runnable {
    private final PlayerTrackListener listener;
    private final Object source;

    PlayerTrackTask20(PlayerTrackListener listener, int playingPosition, int what, int extra, Object source, long loadingBegin, PlayerParams playParams) {
        this.listener = listener;
        this.source = source;
    }

    @Override
    public void run() {
        if (listener.track.heartBeat != null && source instanceof String) listener.track.heartBeat.parseSpeedInfo((String) source);
    }
}
