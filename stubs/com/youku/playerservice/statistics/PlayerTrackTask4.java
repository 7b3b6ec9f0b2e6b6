// Stand-in for the video platform SDK's com.youku.playerservice.statistics.PlayerTrackTask4 (small and real): the track-thread work of PlayerTrackListener.onRelease.
package com.youku.playerservice.statistics;

class PlayerTrackTask4 implements Runnable {
    private final PlayerTrackListener listener;

    PlayerTrackTask4(PlayerTrackListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        PlaySession s = listener.track.session;
        if (s == null) return;
        s.statsTimer.stop();
    }
}
