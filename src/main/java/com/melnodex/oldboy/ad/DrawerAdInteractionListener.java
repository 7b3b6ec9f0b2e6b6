/*
 * Reports a click on a drawer video ad as a click_ad event through the item's
 * ChuanShanJiaAdManager; creative clicks and show notices are ignored.
 */
package com.melnodex.oldboy.ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

class DrawerAdInteractionListener implements TTNativeAd.AdInteractionListener {
    final DrawerAdItem holder;

    DrawerAdInteractionListener(DrawerAdItem holder) {
        this.holder = holder;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        holder.host.sendAdEvent("click_ad", "drawer视频");
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {

    }

    @Override
    public void onAdShow(TTNativeAd ad) {

    }
}
