/*
 * Hides the banner's ad panel when the close button is tapped, without touching the ad data or
 * flags.
 */
package com.melnodex.oldboy.ad.view;

import android.view.View;

final class BannerCloseClickListener implements View.OnClickListener {
    final BannerAdView bannerView;

    BannerCloseClickListener(BannerAdView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onClick(View v) {
        bannerView.setAdPanelVis(false);
    }
}
