// Stand-in for the video platform SDK's com.youku.playerservice.statistics.PlayerTrackTask2 (small and real): the track-thread work of PlayerTrackListener.onStop.
package com.youku.playerservice.statistics;

class PlayerTrackTask2 implements Runnable {
    private final PlayerTrackListener listener;

    PlayerTrackTask2(PlayerTrackListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        PlaySession s = listener.track.session;
        if (s == null) return;
        s.finishTrack();
    }
}
