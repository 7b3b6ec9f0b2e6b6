// Stand-in for the video platform SDK's com.youku.playerservice.statistics.PlayerTrackTask10 (small and real): the track-thread work of PlayerTrackListener.onDropVideoFrames.
package com.youku.playerservice.statistics;

class PlayerTrackTask10 implements Runnable {
    private final PlayerTrackListener listener;
    private final int numDropFrames;

    PlayerTrackTask10(PlayerTrackListener listener, int numDropFrames) {
        this.listener = listener;
        this.numDropFrames = numDropFrames;
    }

    @Override
    public void run() {
        PlaySession s = listener.track.session;
        if (s == null) return;
        s.impairmentTracker.onFrame(numDropFrames);
    }
}
