// Stand-in for the video platform SDK's com.youku.playerservice.statistics.TrackHelper (reports play start/end to the vendor's analytics, not served): keeps the play timings and logs the reports.
package com.youku.playerservice.statistics;

import android.content.Context;

import com.youku.player.log.PlayerLogger;
import com.youku.playerservice.data.PlaybackInfo;

public class TrackHelper {
    private final PlaySession session;
    private int cpuUsage;
    private long startTime;
    private long playBeginTime;

    public TrackHelper(PlayerTrack track, PlaySession session) {
        this.session = session;
    }

    public void startTracking() {
        startTime = System.currentTimeMillis();
        playBeginTime = 0;
    }

    public void setCpuUsage(int cpuUsage) {
        this.cpuUsage = cpuUsage;
    }

    public void recordPlayBegin(PlaybackInfo playbackInfo) {
        playBeginTime = System.currentTimeMillis();
        log("playBegin", playbackInfo, "startCost=" + (playBeginTime - startTime));
    }

    public void reportStart(Context context, PlaybackInfo playbackInfo) {
        startTracking();
        log("playStart", playbackInfo, "");
    }

    public void reportFinish(PlaybackInfo playbackInfo) {
        log("playEnd", playbackInfo, "played=" + (playBeginTime > 0 ? System.currentTimeMillis() - playBeginTime : 0));
    }

    public void recordErrorEnd(Context context, int isQuit, PlaybackInfo playbackInfo) {
        log("errorEnd", playbackInfo, "isQuit=" + isQuit);
    }

    private void log(String what, PlaybackInfo playbackInfo, String more) {
        PlayerLogger.debug("NewPlayerTrack", what + " session=" + session.getSessionId()
                + " vid=" + (playbackInfo != null ? playbackInfo.getVid() : null) + " cpu=" + cpuUsage + " " + more);
    }
}
