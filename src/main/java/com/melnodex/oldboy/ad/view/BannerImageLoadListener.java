/*
 * Finishes showing a banner's native ad once its image has loaded. Only completion is handled;
 * start, failure and cancellation leave the view unchanged. The banner's adShown flag means the
 * logo setup and the analytics event run only when that flag goes from false to true.
 */
package com.melnodex.oldboy.ad.view;

import android.graphics.Bitmap;
import android.view.View;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class BannerImageLoadListener implements ImageLoadingListener {
    final BannerAdView bannerView;

    BannerImageLoadListener(BannerAdView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Restores a close button that was GONE; an INVISIBLE one is left alone, and a missing one
        // is skipped.
        if (null != bannerView.closeButton && bannerView.closeButton.getVisibility() == View.GONE) {
            bannerView.setAdCloseVis(true);
        }

        if (!bannerView.adShown) {
            bannerView.adShown = true;
            bannerView.logoView.setVisibility(View.VISIBLE);

            // The logo drawable is chosen by the ad's platform string. An unrecognised platform,
            // or no ad data, leaves the logo view's current image in place but still makes it
            // visible.
            if (null != bannerView.adData) {
                if ("bd".equals(bannerView.adData.getPlatform())) {
                    bannerView.logoView.setImageResource(R.drawable.baidu_logo);
                } else if ("tx".equals(bannerView.adData.getPlatform())) {
                    bannerView.logoView.setImageResource(R.drawable.gdt_ad_logo);
                } else if ("tt".equals(bannerView.adData.getPlatform())) {
                    bannerView.logoView.setImageResource(R.drawable.toutiao_ad_logo_1);
                }
            }

            UmengInit.Ins_Analytics.sendEvent("event_video_banner_native_ad_show");
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
