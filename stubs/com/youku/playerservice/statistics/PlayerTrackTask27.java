// Stand-in for the video platform SDK's com.youku.playerservice.statistics.PlayerTrackTask27 (small and real): the track-thread work of PlayerTrackListener.onQualitySmoothChangeFail.
package com.youku.playerservice.statistics;

class PlayerTrackTask27 implements Runnable {
    private final PlayerTrackListener listener;

    PlayerTrackTask27(PlayerTrackListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        PlaySession s = listener.track.session;
        if (s == null) return;
        s.reportSwitch(false, listener.track.player.getPlayVideoInfo(), listener.track.player.getVideoData());
    }
}
