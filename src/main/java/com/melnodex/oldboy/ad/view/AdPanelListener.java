/*
 * Drives the ad panel's visibility from ad events: presenting the ad shows the panel and stops the
 * loading animation, and dismissal hides the ad. Tick, click and failure events are ignored.
 */
package com.melnodex.oldboy.ad.view;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.listener.AdEventListener;

class AdPanelListener implements AdEventListener {
    final VideoAdView adView;

    AdPanelListener(VideoAdView videoAdView) {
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
        adView.hideAd();
    }

    @Override
    public void onAdPresent() {
        adView.setAdPanelVis(true);
        adView.setLoadingAnimation(R.id.ad_loading_img, false);
    }

    @Override
    public void onAdFailed(String s) {
    }
}
