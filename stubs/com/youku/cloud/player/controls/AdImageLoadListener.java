// Stand-in for the video platform SDK's com.youku.cloud.player.controls.AdImageLoadListener (small
// and real): shows the pause ad once its image has loaded, hides it when the image fails.
package com.youku.cloud.player.controls;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class AdImageLoadListener extends SimpleImageLoadingListener {
    private final AdPauseView view;

    AdImageLoadListener(AdPauseView view) {
        this.view = view;
    }

    @Override
    public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
        view.showAdView();
    }

    @Override
    public void onLoadingFailed(String imageUri, View imageView, FailReason failReason) {
        view.hideAdView();
    }
}
