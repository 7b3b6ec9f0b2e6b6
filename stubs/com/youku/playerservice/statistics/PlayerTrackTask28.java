// Stand-in for the video platform SDK's com.youku.playerservice.statistics.PlayerTrackTask28 (small and real): the track-thread work of PlayerTrackListener.onPlayStateChange.
package com.youku.playerservice.statistics;

class PlayerTrackTask28 implements Runnable {
    private final PlayerTrackListener listener;
    private final int begin;
    private final int current;

    PlayerTrackTask28(PlayerTrackListener listener, int begin, int current, int duration) {
        this.listener = listener;
        this.begin = begin;
        this.current = current;
    }

    @Override
    public void run() {
        PlayTimeTracker tracker = listener.track.player.getStatistics();
        if (tracker != null) tracker.setPlayDuration(current - begin);
    }
}
