/*
 * Swaps the loop ad's loading image for the picture once the picture has finished loading. Only
 * completion acts. On start, failure or cancellation, the loading image stays visible and the
 * picture stays hidden, as showNextAd left them.
 */
package com.melnodex.oldboy.ad.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class LoopStreamPicImageListener implements ImageLoadingListener {
    final LoopStreamPicAdView loopView;

    LoopStreamPicImageListener(LoopStreamPicAdView loopView) {
        this.loopView = loopView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        loopView.loadingView.setVisibility(View.GONE);
        loopView.picView.setVisibility(View.VISIBLE);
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
