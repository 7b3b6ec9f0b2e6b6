// Stand-in for the video platform SDK's com.youku.playerservice.statistics.StatsTimer (small and real): runs from preparing until the real video starts or the play ends.
package com.youku.playerservice.statistics;

public class StatsTimer {
    private boolean running;

    public StatsTimer(PlayerTrack track, PlaySession session) {
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
