/*
 * Receives image feed ad results for ChuanShanJiaAdManager, reporting failures with their message
 * and passing loaded ads to addFeedAds.
 */
package com.melnodex.oldboy.ad;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.List;

class FeedAdLoadListener implements TTAdNative.FeedAdListener {
    final ChuanShanJiaAdManager host;

    FeedAdLoadListener(ChuanShanJiaAdManager host) {
        this.host = host;
    }

    @Override
    public void onError(int i, String s) {
        host.sendAdEvent("request_failed", "信息流图片");
        host.sendAdEvent("fail_reason", s);
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> list) {
        // Cleared before the null check, so even an empty result lets a new load start. Ads are
        // dropped when the host queue is null.
        host.feedLoading = false;
        if (list == null) {
            return;
        }
        if (host.nativeAdQueue != null) {
            host.addFeedAds(list);
            host.sendAdEvent("request_success", "信息流图片");
        }
    }
}
