/*
 * Handles a tap on the banner by binding the current ad data to the banner's content layout.
 * Nothing happens while no ad data is set.
 */
package com.melnodex.oldboy.ad.view;

import android.view.View;

final class BannerClickListener implements View.OnClickListener {
    final BannerAdView bannerView;

    BannerClickListener(BannerAdView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onClick(View v) {
        if (null != bannerView.adData) {
            bannerView.adData.bindView(bannerView.contentLayout);
        }
    }
}
