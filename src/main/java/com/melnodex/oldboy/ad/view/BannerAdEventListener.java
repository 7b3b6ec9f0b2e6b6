/*
 * Drives the banner view from ad lifecycle callbacks by switching its panel and close button on
 * and off. Only presentation and dismissal act. The banner's adRequested flag makes the first
 * presentation show the panel and send one analytics event, and later presentations do nothing.
 */
package com.melnodex.oldboy.ad.view;

import com.melnodex.oldboy.ad.listener.AdEventListener;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;

final class BannerAdEventListener implements AdEventListener {
    final BannerAdView bannerView;

    BannerAdEventListener(BannerAdView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onAdTick(long untilFinished, long seconds) {
    }

    @Override
    public void onAdDismissed() {
        bannerView.setAdPanelVis(false);
    }

    @Override
    public void onAdPresent() {
        if (!bannerView.adRequested) {
            bannerView.setAdCloseVis(true);
            bannerView.setAdPanelVis(true);
            bannerView.adRequested = true;
            UmengInit.Ins_Analytics.sendEvent("event_video_banner_ad_show");
        }
    }

    @Override
    public void onAdFailed(String errorMsg) {
    }

    @Override
    public void onAdClick() {
    }
}
