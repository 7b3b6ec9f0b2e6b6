/*
 * Holds the state of one tracked playback. The constructor builds the impairment tracker, error
 * reporter, track helper, request builder and stats timer, gives each one this session, and
 * derives a session id. PlayerTrack drives the session through init, onPlayBegin, reportError,
 * reportSwitch and reportErrorEnd. The isReported flag, set by reportErrorEnd, stops further error
 * reports and is the condition under which reportPlayStart finishes the old track and starts a new
 * one. isSwitched records that playback began.
 */
package com.youku.playerservice.statistics;

import android.content.Context;

import com.taobao.orange.util.MD5Util;
import com.ut.device.UTDevice;
import com.youku.playerservice.PlayerCore;
import com.youku.playerservice.PlayerParams;
import com.youku.playerservice.data.PlaybackInfo;
import com.youku.playerservice.statistics.request.RequestBuilder2;
import com.youku.playerservice.util.TrackUtil;

public class PlaySession {
    private final PlayerCore player;
    public final String playType = "回看或预约";

    /**
     * Set by reportErrorEnd. While it is true, reportError and reportErrorEnd return early, and
     * only then does reportPlayStart act, after which it clears the flag.
     */
    public boolean isReported;

    public boolean isFinished;

    /**
     * Set by onPlayBegin and cleared by reportPlayStart. PlayerTrack sends "-997" when this is
     * still false at quit or switch.
     */
    public boolean isSwitched = false;
    public boolean impairmentEnabled = true;
    public final ImpairmentTracker impairmentTracker;
    public final ErrorReporter errorReporter;
    public final TrackHelper trackHelper;
    public final RequestBuilder2 requestBuilder;
    public final StatsTimer statsTimer;
    public double bufferSeconds;
    private PlayerParams playInfo;
    private Context context;
    private String sessionId;

    public PlaySession(Context context, PlayerParams playInfo, PlayerCore player, PlayerTrack playerTrack) {
        this.context = context;
        this.player = player;
        this.playInfo = playInfo;
        impairmentTracker = new ImpairmentTracker(this);
        errorReporter = new ErrorReporter(this);
        trackHelper = new TrackHelper(playerTrack, this);
        requestBuilder = new RequestBuilder2(this);
        statsTimer = new StatsTimer(playerTrack, this);
        long currentTimeMillis = System.currentTimeMillis();
        String title = playInfo.getTitle();
        String utdid = UTDevice.getUtdid(context);
        // MD5 of the start time in milliseconds, the title and the device utdid joined together.
        // Two sessions for the same title on one device differ only by start time.
        sessionId = MD5Util.md5(String.valueOf(currentTimeMillis) + title + utdid);
    }

    public void finishTrack() {
        PlaybackInfo playbackInfo = this.player.getVideoData();
        this.trackHelper.reportFinish(playbackInfo);
    }

    public String getSessionId() {
        return sessionId;
    }


    public PlayerCore getPlayer() {
        return this.player;
    }

    /**
     * Returns "" when there is no session data, and the stored "userId" entry otherwise.
     */
    public String getUserId() {
        if (this.player.getSessionInfo().getSessionData() == null) {
            return "";
        }
        return this.player.getSessionInfo().getSessionData().get("userId");
    }

    public Context getContext() {
        return this.context;
    }

    public PlayerParams getPlayInfo() {
        return this.playInfo;
    }

    /**
     * Defaults to "cdn" when the extras have no "isCDN" key.
     */
    public String getCdnType(PlayerParams playInfo) {
        String cdnType = playInfo.getExtras().getString("isCDN", "cdn");
        return cdnType;
    }

    /**
     * Replaces the static TrackUtil.instance, which every session shares, with one built from this
     * context, then starts the track helper.
     */
    public void init() {
        TrackUtil.instance = TrackUtil.create(this.context);
        this.trackHelper.startTracking();
    }

    /**
     * Acts only after reportErrorEnd has marked the session reported, and only for play info that
     * has a player config. It finishes the current track, starts one for currentPlayInfo, and
     * clears both flags so the next play can be reported.
     */
    public void reportPlayStart(PlaybackInfo currentPlayInfo) {
        if (this.isReported) {
            if (currentPlayInfo == null) {
                return;
            }
            if (currentPlayInfo.getPlayerConfig() == null) {
                return;
            }
            this.finishTrack();
            this.trackHelper.reportStart(this.context, currentPlayInfo);
            this.isSwitched = false;
            this.isReported = false;
        }
    }

    public void onPlayBegin(PlaybackInfo currentPlayInfo) {
        this.trackHelper.recordPlayBegin(currentPlayInfo);
        this.isSwitched = true;
    }

    public void reportError(int errorCode, int errorEx, PlayerParams playInfo, PlaybackInfo currentPlayInfo) {
        if (currentPlayInfo == null || this.isReported) {
            return;
        }
        // Listed codes on non-local playback map to "-996". The net type here comes from the
        // player's video data, not from currentPlayInfo. For example, 1006 while streaming gives
        // "-996".
        if ((errorCode == 1006
                || errorCode == 1005
                || errorCode == 2004
                || errorCode == 1111
                || errorCode == 1008
                || errorCode == 1010
                || errorCode == 1023
                || errorCode == 3001
                || errorCode == 3002) && !"local".equals(this.player.getVideoData().getNetType())) {
            this.errorReporter.report(this.context, "-996", playInfo, currentPlayInfo, new ErrorInfo(null, errorEx, false));
        } else if ("local".equals(currentPlayInfo.getNetType()) && errorCode == 1006
                || (errorCode == 2004)
                || (errorCode == 1005)
                || (errorCode == 1009) || (errorCode == 3001) || (errorCode == 3002)) {
            // && binds tighter than ||. So this branch takes 1006 only on local net type, but
            // takes 2004, 1005, 1009, 3001 and 3002 on any type that missed the first test. For
            // example, 2004 on local playback gives "-106".
            this.errorReporter.report(this.context, "-106", playInfo, currentPlayInfo, new ErrorInfo(null, errorEx, false));
        } else {
            // Code 1 matches neither list and is still sent as "-996". Any other unmatched code
            // sends nothing.
            if (errorCode == 1) {
                this.errorReporter.report(this.context, "-996", playInfo, currentPlayInfo, new ErrorInfo(null, errorEx, false));
            }
        }
    }

    public void reportSwitch(boolean isActive, PlayerParams playParams, PlaybackInfo currentPlayInfo) {
        // Each switch report carries the next sequence number, starting at 0, and is sent with the
        // player's current video data.
        this.requestBuilder.setBitrate(player.getSessionKey()).
                setDuration(this.player.getCurrentStream()).
                setStreamType(this.player.getCurrentQuality()).
                setSequence(this.nextSequence());
        this.requestBuilder.report(this.player.getVideoData(), isActive, this.player.getVideoData().isUseLanguageFilter());

    }

    public boolean isVip() {
        if (this.player.getSessionInfo().getSessionData() == null) {
            return false;
        }
        return "1".equalsIgnoreCase(this.player.getSessionInfo().getSessionData().get("isVip"));
    }

    public String getShiftCdn(PlayerParams playParams) {
        String shiftCdn = playParams.getExtras().getString("shiftCDN", "0");
        return shiftCdn;
    }

    /**
     * Starts at -1 so that the first nextSequence call returns 0, then 1, 2 and so on.
     */
    private int switchCount = -1;

    public int nextSequence() {
        switchCount++;
        return switchCount;
    }

    /**
     * Runs once per session: the track helper records the end, the stats timer stops, and
     * isReported then blocks repeat calls.
     */
    public void reportErrorEnd(int isQuit, PlaybackInfo nextPlayInfo) {
        if (this.isReported) {
            return;
        }

        trackHelper.recordErrorEnd(context, isQuit, nextPlayInfo);
        statsTimer.stop();
        isReported = true;
    }

}
