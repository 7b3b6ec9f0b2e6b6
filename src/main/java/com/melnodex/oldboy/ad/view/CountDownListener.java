/*
 * Mirrors the ad countdown into two text views and stops the loading animation for presentation,
 * dismissal and failure. Dismissal and failure also hide the ad.
 */
package com.melnodex.oldboy.ad.view;

import android.view.View;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.listener.AdEventListener;

class CountDownListener implements AdEventListener {
    final VideoAdView adView;

    CountDownListener(VideoAdView videoAdView) {
        adView = videoAdView;
    }

    @Override
    public void onAdTick(long l, long l1) {
        adView.drawerCountdownTv.setVisibility(View.VISIBLE);
        adView.countdownTv.setVisibility(View.VISIBLE);
        // The remaining seconds are (l1 - l) / 1000 with truncating long division. For example, l
        // = 3500 and l1 = 10000 give 6, so both views show 6秒.
        adView.drawerCountdownTv.setText(((l1 - l) / 1000) + "秒");
        adView.countdownTv.setText(((l1 - l) / 1000) + "秒");
    }

    @Override
    public void onAdClick() {

    }

    @Override
    public void onAdDismissed() {
        adView.setLoadingAnimation(R.id.ad_loading_img, false);
        adView.hideAd();
    }

    @Override
    public void onAdPresent() {
        adView.setLoadingAnimation(R.id.ad_loading_img, false);
    }

    @Override
    public void onAdFailed(String s) {
        adView.setLoadingAnimation(R.id.ad_loading_img, false);
        adView.hideAd();
    }
}
