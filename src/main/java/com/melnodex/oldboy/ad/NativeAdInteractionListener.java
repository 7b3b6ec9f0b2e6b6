package com.melnodex.oldboy.ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

/**
 * Only clicks are reported, tagged as a feed image ad. Creative clicks and show callbacks send
 * nothing.
 */
class NativeAdInteractionListener implements TTNativeAd.AdInteractionListener {
    final FeedAdItem holder;

    NativeAdInteractionListener(FeedAdItem holder) {
        this.holder = holder;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        holder.host.sendAdEvent("click_ad", "信息流图片");
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {

    }

    @Override
    public void onAdShow(TTNativeAd ad) {

    }
}
