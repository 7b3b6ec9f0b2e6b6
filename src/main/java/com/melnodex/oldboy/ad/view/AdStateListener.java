/*
 * Keeps the video ad view's adShowing flag in step with ad events, and when the ad is presented it
 * starts the timer handler's polling jobs. Both dismissal and failure clear the flag and hide the
 * ad.
 */
package com.melnodex.oldboy.ad.view;

import com.melnodex.oldboy.ad.listener.AdEventListener;

class AdStateListener implements AdEventListener {
    final VideoAdView adView;

    AdStateListener(VideoAdView videoAdView) {
        adView = videoAdView;
    }

    @Override
    public void onAdTick(long l, long l1) {
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onAdDismissed() {
        adView.adShowing = false;
        adView.hideAd();
    }

    @Override
    public void onAdPresent() {
        adView.adShowing = true;
        if (adView.handler != null) {
            // All three jobs first run one second after presentation and then repost themselves
            // each second until they finish; if no handler exists, nothing is polled.
            adView.handler.sendEmptyMessageDelayed(1002, 1000);
            adView.handler.sendEmptyMessageDelayed(1004, 1000);
            adView.handler.sendEmptyMessageDelayed(1003, 1000);
        }
    }

    @Override
    public void onAdFailed(String s) {
        adView.adShowing = false;
        adView.hideAd();
    }
}
