// Stand-in for the video platform SDK's com.youku.playerservice.statistics.PlayerTrackTask3 (small and real): the track-thread work of PlayerTrackListener.onPreparing.
package com.youku.playerservice.statistics;

class PlayerTrackTask3 implements Runnable {
    private final PlayerTrackListener listener;

    PlayerTrackTask3(PlayerTrackListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        PlaySession s = listener.track.session;
        if (s == null) return;
        s.statsTimer.start();
    }
}
