/*
 * Receives player callbacks for PlayerTrack and turns most of them into a task posted to the track
 * thread. Values such as the player's video data, play parameters, positions and error codes are
 * read on the calling thread and passed into the task, so each task sees the state as it was at
 * the event. A few callbacks act directly. onCdnSwitch marks the switch in the play extras,
 * onCpuUsage writes to the session's track helper, and onDestroy posts a last task and then stops
 * the track thread. getErrorCode maps a PlayError to a report code.
 */
package com.youku.playerservice.statistics;

import android.media.MediaPlayer;
import android.os.Build;

import com.youku.player.log.PlayerLogger;
import com.youku.playerservice.PlayerListener2;
import com.youku.playerservice.PlayerParams;
import com.youku.playerservice.data.PlaybackInfo;
import com.youku.playerservice.error.PlayError;

class PlayerTrackListener extends PlayerListener2 {
    /**
     * Gives access to the player, the current session, the track thread and postOnTrackThread.
     */
    final PlayerTrack track;

    PlayerTrackListener(PlayerTrack track) {
        this.track = track;
    }

    @Override
    public void onRePlay() {
        PlayerLogger.debug("NewPlayerTrack", "onRePlay");
        // Video data, play parameters and the play time tracker are captured on the calling thread
        // and handed to the task.
        final PlaybackInfo playerInfo = track.player.getVideoData();
        final PlayerParams playParams = track.player.getPlayVideoInfo();
        track.player.getCurrentPosition();
        track.player.getDuration();
        final PlayTimeTracker playTimeTracker = track.player.getStatistics();

        track.postOnTrackThread(new PlayerTrackTask19(this, playerInfo, playParams, playTimeTracker));
    }

    @Override
    public void onReset() {
        final PlaybackInfo playerInfo = track.player.getVideoData();
        track.postOnTrackThread(new PlayerTrackTask22(this, playerInfo));
    }

    @Override
    public void onRelease() {
        track.postOnTrackThread(new PlayerTrackTask4(this));
    }

    @Override
    public void onDetach() {
        track.postOnTrackThread(new PlayerTrackTask24(this));
    }

    @Override
    public void onCdnSwitch() {
        // Sets "shiftCDN" to "1". PlaySession.getShiftCdn reads this key and returns "0" until it
        // is set.
        track.player.getPlayVideoInfo().getExtras().putString("shiftCDN", "1");
        PlayerLogger.debug("NewPlayerTrack",
                "setOnCdnSwitchListener ------> onCdnSwitch");
    }

    @Override
    public void onCpuUsage(int cpuUsage) {
        // Runs on the calling thread, not the track thread, and needs track.session to be set.
        track.session.trackHelper.setCpuUsage(cpuUsage);
    }

    /**
     * Queues one task per position update, so the number of queued tasks follows the player's
     * update rate.
     */
    @Override
    public void onCurrentPositionUpdate(int currentPosition, int duration) {
        final int position = currentPosition;
        final int totalDuration = duration;

        track.postOnTrackThread(new PlayerTrackTask21(this, position, totalDuration));
    }

    @Override
    public void onDropVideoFrames(int numFrames) {
        final int numDropFrames = numFrames;
        track.postOnTrackThread(new PlayerTrackTask10(this, numDropFrames));
    }

    @Override
    public void onEndLoading(Object source) {
        final PlaybackInfo playerInfo = track.player.getVideoData();
        final Object m3u8Url = source;

        track.postOnTrackThread(new PlayerTrackTask13(this, m3u8Url, playerInfo));
    }

    /**
     * Returns false right after posting, because the task has not run yet and cannot affect the
     * result; the same holds for the other ad callbacks.
     */
    @Override
    public boolean onEndPlayAD(int currentPosition) {
        final int currentPosition2 = currentPosition;

        track.postOnTrackThread(new PlayerTrackTask30(this, currentPosition2));
        return false;
    }

    @Override
    public boolean onEndPlayMidAD(int currentPosition) {
        final int scheduleTime = currentPosition;

        track.postOnTrackThread(new PlayerTrackTask32(this, scheduleTime));
        return false;
    }

    /**
     * Video data and play parameters are captured at the moment of the error, together with the
     * position, codes and source.
     */
    @Override
    public void onError(MediaPlayer mp, int playingPosition, int what, int extra, Object source) {
        final MediaPlayer player = mp;
        final int what2 = what;
        final int extra2 = extra;
        final Object m3u8Url = source;
        final int playingPosition2 = playingPosition;
        final PlaybackInfo playerInfo = track.player.getVideoData();
        final PlayerParams playParams = track.player.getPlayVideoInfo();

        track.postOnTrackThread(new PlayerTrackTask5(this, playingPosition2, what2, extra2, player, m3u8Url, playParams, playerInfo));
    }

    @Override
    public void onInfo(int playingPosition, int what, int extra, Object source, long loadingBegin) {
        final int playingPosition2 = playingPosition;
        final int what2 = what;
        final int extra2 = extra;
        final Object m3u8Url = source;
        final long arg5 = loadingBegin;
        final PlayerParams playParams = track.player.getPlayVideoInfo();

        track.postOnTrackThread(new PlayerTrackTask20(this, playingPosition2, what2, extra2, m3u8Url, arg5, playParams));
    }

    /**
     * Only calls the parent; no tracking task is posted for this event.
     */
    @Override
    public void onLoadingMidADStart() {
        super.onLoadingMidADStart();
    }

    @Override
    public void onPreparing() {
        track.postOnTrackThread(new PlayerTrackTask3(this));
    }

    @Override
    public void onQualityChangeSuccess() {
        track.postOnTrackThread(new PlayerTrackTask26(this));

    }

    @Override
    public void onQualitySmoothChangeFail() {
        track.postOnTrackThread(new PlayerTrackTask27(this));
    }

    @Override
    public void onRealVideoCompletion() {
        final PlaybackInfo playerInfo = track.player.getVideoData();
        track.postOnTrackThread(new PlayerTrackTask23(this, playerInfo));
    }

    @Override
    public void onRealVideoStart() {
        final PlaybackInfo playerInfo = track.player.getVideoData();

        track.postOnTrackThread(new PlayerTrackTask1(this, playerInfo));
    }

    @Override
    public void onReceivePlayByPreload(String preloadQuality) {
        track.postOnTrackThread(new PlayerTrackTask16(this));
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        track.postOnTrackThread(new PlayerTrackTask25(this));
    }

    @Override
    public void onStartLoading(Object source) {
        final Object m3u8Url = source;

        track.postOnTrackThread(new PlayerTrackTask11(this, m3u8Url));
    }

    @Override
    public boolean onStartPlayAD(int currentPosition) {
        final int currentPosition2 = currentPosition;
        track.postOnTrackThread(new PlayerTrackTask29(this, currentPosition2));
        return false;
    }

    @Override
    public boolean onStartPlayMidAD(int currentPosition) {
        final int scheduleTime = currentPosition;
        track.postOnTrackThread(new PlayerTrackTask31(this, scheduleTime));
        return false;
    }

    @Override
    public void onTimeOut() {
        final PlaybackInfo playerInfo = track.player.getVideoData();
        track.postOnTrackThread(new PlayerTrackTask14(this, playerInfo));
    }

    @Override
    public void onVideoCurrentIndexUpdate(int currentIndex) {
        final int currentIndex2 = currentIndex;

        track.postOnTrackThread(new PlayerTrackTask17(this, currentIndex2));
    }

    @Override
    public void onVideoRealIpUpdate(int idx, int ip) {
        final int idx2 = idx;
        final int ip2 = ip;

        track.postOnTrackThread(new PlayerTrackTask15(this, idx2, ip2));
    }

    /**
     * Reads position and duration now and passes them to the final task, which is queued before
     * the thread is told to quit.
     */
    @Override
    public void onDestroy() {
        final PlaybackInfo playerInfo = track.player.getVideoData();
        final PlayerParams playParams = track.player.getPlayVideoInfo();
        final int currentPosition = track.player.getCurrentPosition();
        final int totalTime = track.player.getDuration();

        track.postOnTrackThread(new PlayerTrackTask7(this, totalTime, currentPosition, playParams, playerInfo));

        try {
            // quitSafely, available from API 18, still runs messages that are already due, so the
            // task posted above is processed. quit() on older releases stops without processing
            // pending messages.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                track.trackThread.quitSafely();
            } else {
                track.trackThread.quit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        track.postOnTrackThread(new PlayerTrackTask2(this));
    }

    @Override
    public void onStartLoading() {
        track.postOnTrackThread(new PlayerTrackTask12(this));
    }

    /**
     * Posts the PlaybackInfo passed in by the player, unlike onRealVideoStart, which reads the
     * player's video data.
     */
    @Override
    public void onVideoStart(PlaybackInfo playInfo) {
        final PlaybackInfo playInfo2 = playInfo;

        track.postOnTrackThread(new PlayerTrackTask8(this, playInfo2));
    }

    @Override
    public void onCustomError(PlayError playError) {
        final PlaybackInfo playerInfo = track.player.getVideoData();
        final PlayerParams playParams = track.player.getPlayVideoInfo();
        track.postOnTrackThread(new PlayerTrackTask9(this, playError, playParams, playerInfo));
    }

    /**
     * Returns false after posting, whatever the task later does.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        final PlaybackInfo playerInfo = track.player.getVideoData();
        final PlayerParams playParams = track.player.getPlayVideoInfo();
        final int what2 = what;
        final int extra2 = extra;

        track.postOnTrackThread(new PlayerTrackTask6(this, what2, extra2, playParams, playerInfo));

        return false;
    }

    /**
     * Uses the code derived from the PlayError when there is one, and otherwise the given code. A
     * null playError returns code unchanged.
     */
    final String getErrorCode(String code, PlayError playError) {
        PlayerLogger.debug("NewPlayerTrack", "getErrorCode code=" + (code != null ? code : ""));
        String codeError = getError(playError);
        if (codeError != null) {
            return codeError;
        }
        return code;
    }

    /**
     * The number comes from getBitrate. Listed codes return null, so the caller's code is used.
     * 40000–49999 pass through as text, any other positive value is offset by 20000, and zero or
     * negative values return null. For example, 45000 gives "45000", 500 gives "20500" and 1006
     * gives null.
     */
    private String getError(PlayError playError) {
        if (playError == null) {
            return null;
        }
        int code = playError.getBitrate();
        PlayerLogger.debug("NewPlayerTrack", "getError code=" + code);
        switch (code) {
            case 1010:
            case 2004:
            case 1002:
            case 1006:
            case 1007:
            case 1009:
            case 1111:
            case 3001:
            case 1023:
            case 30000:
                return null;
        }
        if (code >= 40000 && code < 50000) {
            return String.valueOf(code);
        }
        if (code > 0) {
            return String.valueOf(code + 20000);
        }
        return null;
    }

    @Override
    public void onNewRequest(PlayerParams playParams) {
        PlayerLogger.debug("NewPlayerTrack", "onNewRequest");
        final PlaybackInfo playerInfo = track.player.getVideoData();
        final PlayerParams playParams2 = playParams;
        track.player.getCurrentPosition();
        track.player.getDuration();
        final PlayTimeTracker playTimeTracker = track.player.getStatistics();

        track.postOnTrackThread(new PlayerTrackTask18(this, playerInfo, playParams2, playTimeTracker));
    }

    /**
     * Begin, current and duration are passed to the task unchanged, in that order.
     */
    @Override
    public void onPlayStateChange(int begin, int current, int duration) {
        final int begin2 = begin;
        final int current2 = current;
        final int duration2 = duration;

        track.postOnTrackThread(new PlayerTrackTask28(this, begin2, current2, duration2));

    }
}
