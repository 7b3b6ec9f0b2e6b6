/*
 * Listens to the detail activity's Youku player and works on that activity's youkuPlayer,
 * channelBean, isSetupDone and container fields. When the video is prepared, it reports the play
 * progress. It reports the total once, when progress first reaches the fifth second. The back key
 * leaves full screen or closes the activity, and onBuffering moves the player view between the
 * normal and full-screen containers.
 */
package com.melnodex.oldboy.ui.view.youku;

import android.view.ViewGroup;
import android.view.ViewParent;

import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.thirdparty.youku.YoukuStats;
import com.melnodex.oldboy.video.playback.ProgressListener;

class YkShortDetailPlayerListener implements ProgressListener {
    final YkShortDetailActivity activity;
    YkShortDetailPlayerListener(YkShortDetailActivity activity){
        this.activity=activity;
    }
    @Override
    public void onPrepared() {
        if (activity.youkuPlayer != null && activity.channelBean != null) {
            // Integer division truncates: a duration of 125400 gives 125. Duration, then position,
            // as in onDestroy.
            YoukuStats.reportPlayProgress(activity.channelBean.mYkChannelKey,activity.youkuPlayer.getDuration()/1000, activity.youkuPlayer.getPlayProgress()/1000,activity.channelBean.mThirdPartyId);
        }
    }

    @Override
    public void onBackClick() {
        // In full screen, back only leaves full screen; a second back then finishes the activity.
        if (activity.youkuPlayer.isFullScreen()) {
            activity.youkuPlayer.exitFullScreen();
        } else {
            activity.finish();
        }
    }

    @Override
    public void onProgress(int current) {
        // current is divided down to whole seconds, so any value from 5000 to 5999 gives 5.
        int duration = current /1000;

        if ( duration== 5 && !activity.isSetupDone && activity.youkuPlayer != null && activity.channelBean != null) {
            // Setting the flag first makes later ticks in that same second skip the report.
            activity.isSetupDone = true;
            DebugLog.debug("dev", "duration = " + duration);
            YoukuStats.reportPlayTotal(activity.channelBean.mYkChannelKey,activity.youkuPlayer.getDuration()/1000, activity.channelBean.mThirdPartyId);
        }
    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public void onPlayComplete() {

    }

    @Override
    public void onBuffering(boolean isFullscreen) {
        if (activity.youkuPlayer == null) {
            return;
        }
        // The player is detached first because a view can have only one parent, and addView throws
        // if it still has one.
        ViewParent parent = activity.youkuPlayer.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(activity.youkuPlayer);
        }

        if (isFullscreen) {
            activity.fullscreenContainer.addView(activity.youkuPlayer);
        } else {
            activity.playerContainer.addView(activity.youkuPlayer);
        }
    }
}
