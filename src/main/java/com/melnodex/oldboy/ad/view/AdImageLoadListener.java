/*
 * Stops the ad loading animation and shows the ad panel once an ad image finishes loading. The
 * start, failure and cancel callbacks are empty, so a failed or cancelled load leaves the
 * animation and panel as they were.
 */
package com.melnodex.oldboy.ad.view;

import android.graphics.Bitmap;
import android.view.View;

import com.melnodex.oldboy.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AdImageLoadListener implements ImageLoadingListener {
    final VideoAdView adView;

    AdImageLoadListener(VideoAdView videoAdView) {
        adView = videoAdView;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // The animation is stopped before the panel is shown, and both calls go to the same video
        // ad view passed in at construction.
        adView.setLoadingAnimation(R.id.ad_loading_img, false);
        adView.setAdPanelVis(true);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
