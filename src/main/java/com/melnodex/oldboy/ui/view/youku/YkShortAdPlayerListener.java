/*
 * Reports the ad video's playback to YoukuStats, with every report keyed by adBean.mYkVideoUrl.
 * Prepared, start, pause and completion each send their own event, and back clicks, progress ticks
 * and buffering are ignored.
 */
package com.melnodex.oldboy.ui.view.youku;

import com.melnodex.oldboy.thirdparty.youku.YoukuStats;
import com.melnodex.oldboy.video.playback.ProgressListener;

class YkShortAdPlayerListener implements ProgressListener {
    final YkShortAdActivity activity;
    YkShortAdPlayerListener(YkShortAdActivity activity){
        this.activity=activity;
    }
    @Override
    public void onPrepared() {
        YoukuStats.reportEvent6(activity.adBean.mYkVideoUrl);
    }

    @Override
    public void onBackClick() {

    }

    @Override
    public void onProgress(int current) {

    }

    @Override
    public void onPlayStart() {
        YoukuStats.reportEvent1003(activity.adBean.mYkVideoUrl);
    }

    @Override
    public void onPlayPause() {
        // The feed and recommend lists send this same 1002 report on an ad click, with the click
        // URL mYkCUrl.
        YoukuStats.reportEvent1002(activity.adBean.mYkVideoUrl);
    }

    @Override
    public void onPlayComplete() {
        YoukuStats.reportEvent1005(activity.adBean.mYkVideoUrl);
    }

    @Override
    public void onBuffering(boolean isFullscreen) {

    }
}
