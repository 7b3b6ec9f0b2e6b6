/*
 * Feeds the banner from a countdown: every tick of the helper calls showStreamAd on the banner
 * view.
 */
package com.melnodex.oldboy.ad.view;

import com.melnodex.base.utils.CountDownHelper;

final class BannerCountDownListener implements CountDownHelper.CountDownListener {
    final BannerAdView bannerView;

    BannerCountDownListener(BannerAdView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onTick() {
        bannerView.showStreamAd();
    }
}
