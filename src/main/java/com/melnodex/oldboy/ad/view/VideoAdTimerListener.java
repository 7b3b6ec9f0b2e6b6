/*
 * Counts down the video ad in VideoAdView, one step per tick. The position is decremented before
 * it is checked, so a start of 5 shows 4, 3, 2, 1 and 0, and the sixth tick hides the ad.
 */
package com.melnodex.oldboy.ad.view;

import com.melnodex.base.utils.CountDownHelper;

import java.util.Locale;

final class VideoAdTimerListener implements CountDownHelper.CountDownListener {
    final VideoAdView videoView;

    VideoAdTimerListener(VideoAdView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onTick() {
        videoView.pendingPosition--;
        if (videoView.pendingPosition == -1) {
            videoView.adShowing = false;
            videoView.hideAd();
        } else {
            videoView.clockTv.setText(String.format(Locale.getDefault(), "广告倒计时%d秒", videoView.pendingPosition));
        }
    }
}
