// Stand-in for the video platform SDK's com.youku.playerservice.statistics.PlayerTrackTask21 (small and real): the track-thread work of PlayerTrackListener.onCurrentPositionUpdate.
package com.youku.playerservice.statistics;

class PlayerTrackTask21 implements Runnable {
    private final PlayerTrackListener listener;
    private final int position;

    PlayerTrackTask21(PlayerTrackListener listener, int position, int duration) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void run() {
        if (listener.track.heartBeat != null) listener.track.heartBeat.maybeSendHeartBeat(position);
    }
}
