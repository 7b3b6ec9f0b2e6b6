/*
 * Same completion handling as the plain image listener: a finished load stops the ad loading
 * animation and makes the ad panel visible. The difference is that a failed load is logged under
 * the video ad view's tag, with the image URI and the failure reason.
 */
package com.melnodex.oldboy.ad.view;

import android.graphics.Bitmap;
import android.view.View;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.log.DebugLog;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AdImageLogListener implements ImageLoadingListener {
    final VideoAdView adView;

    AdImageLogListener(VideoAdView videoAdView) {
        adView = videoAdView;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        // A failure is only logged, so the panel stays hidden and the loading animation keeps
        // whatever state it had.
        DebugLog.info(VideoAdView.TAG, s + " load failed: " + failReason);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        adView.setLoadingAnimation(R.id.ad_loading_img, false);
        adView.setAdPanelVis(true);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
