/*
 * Connects a PlayerCore to statistics tracking. The constructor starts a dedicated handler thread,
 * registers a PlayerTrackListener for player and play events, and creates a HeartBeat only when
 * remote config allows it. Listener callbacks pass their work to postOnTrackThread, so tracking
 * runs off the caller's thread in posting order. reportQuit and trackVideoSwitch close the current
 * PlaySession with a status code chosen by whether the exit came from the user, whether the stats
 * timer still runs and whether playback ever began. shouldReportError filters which player errors
 * count.
 */
package com.youku.playerservice.statistics;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.youku.player.log.ConfigManager;
import com.youku.player.log.PlayerLogger;
import com.youku.playerservice.PlayerCore;
import com.youku.playerservice.PlayerListener2;
import com.youku.playerservice.PlayerParams;
import com.youku.playerservice.data.PlaybackInfo;

public class PlayerTrack {
    private final Handler trackHandler;
    private Activity activity;
    Context context;
    PlayerCore player;

    PlaySession session;

    PlayerListener2 listener = new PlayerTrackListener(this);

    final HandlerThread trackThread = new HandlerThread("PlayerTrack-Thread");

    boolean isHeartBeatEnabled;
    HeartBeat heartBeat;

    @SuppressWarnings("unused")
    boolean isQuitting;

    public PlayerTrack(Activity activity, PlayerCore player) {
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        trackThread.start();
        trackHandler = new Handler(trackThread.getLooper());

        this.player = player;
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.player.setListener(listener);
        this.player.addPlayEventListener(listener);

        // Enabled when the config key is missing. Any value other than "true" leaves heartBeat
        // null, which the setters below check for.
        if (ConfigManager.getInstance().getConfig(
                "player_common_config",
                "enable_heartbeat", "true").equals("true"))
            heartBeat = new HeartBeat(this.player);
    }

    /**
     * Does nothing when no session exists. The checks run in order and the first match wins.
     * exitFrom 0 or 1 sends "-998" and ends with isQuit 0. Otherwise, a running stats timer sends
     * "-995", and a session that never began sends "-997"; both end with isQuit 1. Only when none
     * of these applies is a status code sent and reportPlayStart called.
     */
    public void reportQuit(boolean isActivityQuit, int exitFrom, int playError, PlayerParams playInfo, PlaybackInfo nextPlayInfo) {
        if (session == null) {
            return;
        }
        playInfo.getExtras().putString("quitType", isActivityQuit ? "返回" : "切集");

        boolean isUserAction = exitFrom == 0 || exitFrom == 1;

        // Clears the error reporter before any code below is sent.
        session.errorReporter.reset();
        if (isUserAction) {
            session.errorReporter.report(activity, "-998", playInfo, nextPlayInfo, null);
            session.reportErrorEnd(0, nextPlayInfo);
            return;
        }
        if (session.statsTimer.isRunning()) {
            session.errorReporter.report(activity, "-995", playInfo, nextPlayInfo, null);
            session.reportErrorEnd(1, nextPlayInfo);
            return;
        }
        PlaySession currentSession = session;
        if (!currentSession.isSwitched) {
            session.errorReporter.report(activity, "-997", playInfo, nextPlayInfo, null);
            session.reportErrorEnd(1, nextPlayInfo);
            return;
        }
        // playError 1 gives "-993", 2 gives "-994", and any other value gives "-991".
        String statCode = "-991";
        if (playError == 1)
            statCode = "-993";
        else if (playError == 2)
            statCode = "-994";
        session.errorReporter.report(activity, statCode, playInfo, nextPlayInfo, null);
        session.reportPlayStart(nextPlayInfo);
    }

    final void setNetWorkIncome(int netWorkIncome) {
        if (heartBeat != null)
            heartBeat.setNetWorkIncome(netWorkIncome);
    }

    final void setNetWorkSpeed(Object speed) {
        if (heartBeat != null)
            heartBeat.setNetWorkSpeed(speed);
    }

    /**
     * Follows the same order as reportQuit. The difference is that a null currentPlayInfo takes
     * the "-998" branch in place of exitFrom, and the later branches pass the play info's player
     * config. A null sessionTracker does nothing.
     */
    final void trackVideoSwitch(PlaySession sessionTracker, PlaybackInfo currentPlayInfo) {
        PlayerLogger.debug("NewPlayerTrack", "trackVideoSwitch ");
        if (sessionTracker != null) {
            sessionTracker.getPlayInfo().getExtras().putString("quitType", "切集");
            if (currentPlayInfo == null) {
                sessionTracker.errorReporter.report(activity, "-998",
                        sessionTracker.getPlayInfo(), null, null);
                sessionTracker.reportErrorEnd(0, currentPlayInfo);
                return;
            }
            if (sessionTracker.statsTimer.isRunning()) {
                sessionTracker.errorReporter.report(activity, "-995",
                        currentPlayInfo.getPlayerConfig(), currentPlayInfo, null);
                sessionTracker.reportErrorEnd(1, currentPlayInfo);
                return;
            }
            if (!sessionTracker.isSwitched) {
                sessionTracker.errorReporter.report(activity, "-997",
                        currentPlayInfo.getPlayerConfig(), currentPlayInfo, null);
                sessionTracker.reportErrorEnd(1, currentPlayInfo);
                return;
            }
            sessionTracker.errorReporter.report(activity, "-991",
                    currentPlayInfo.getPlayerConfig(), currentPlayInfo, null);
            sessionTracker.reportPlayStart(currentPlayInfo);
        }
    }

    /**
     * Runnables run one at a time on trackThread, in the order posted. Once the thread has quit,
     * the post is dropped.
     */
    final void postOnTrackThread(Runnable runnable) {
        trackHandler.post(runnable);
    }

    public Activity getActivity() {
        return activity;
    }

    public PlayerCore getPlayer() {
        return this.player;
    }

    /**
     * Only 1006, 1010, 2004, 1023 and 1111 can count, and only with extra in 30000–39999, in
     * 11010–11017 or equal to 14000. For example, (1006, 30500) gives true, (1006, 11018) gives
     * false, and (1005, anything) gives false.
     */
    final boolean shouldReportError(int what, int extra) {
        switch (what) {
            case 1006:
            case 1010:
            case 2004:
            case 1023:
            case 1111:
                // only these extra ranges are counted for the error types above
                return (extra >= 30000 && extra < 40000) || (extra >= 11010 && extra <= 11017) || (extra == 14000);
            default:
                return false;
        }
    }
}
