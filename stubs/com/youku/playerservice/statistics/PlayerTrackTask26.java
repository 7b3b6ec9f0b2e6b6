// Stand-in for the video platform SDK's com.youku.playerservice.statistics.PlayerTrackTask26 (small and real): the track-thread work of PlayerTrackListener.onQualityChangeSuccess.
package com.youku.playerservice.statistics;

class PlayerTrackTask26 implements Runnable {
    private final PlayerTrackListener listener;

    PlayerTrackTask26(PlayerTrackListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        PlaySession s = listener.track.session;
        if (s == null) return;
        s.reportSwitch(true, listener.track.player.getPlayVideoInfo(), listener.track.player.getVideoData());
    }
}
