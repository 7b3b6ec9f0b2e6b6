/*
 * Collects full-screen video ads for ChuanShanJiaAdManager. Each loaded ad is wrapped as a
 * CachedAd tagged "tt" and appended to the host's fullScreenAdQueue. Each load, error or cache
 * completion is reported through sendAdEvent.
 */
package com.melnodex.oldboy.ad;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.melnodex.oldboy.ad.source.CachedAd;
import com.melnodex.oldboy.log.DebugLog;

class FullScreenVideoLoadListener implements TTAdNative.FullScreenVideoAdListener {
    final ChuanShanJiaAdManager host;

    FullScreenVideoLoadListener(ChuanShanJiaAdManager host) {
        this.host = host;
    }

    @Override
    public void onError(int i, String s) {
        DebugLog.info("ChuanShanJiaAdUtil", "onError==" + s);
        host.sendAdEvent("request_failed", "全屏视频");
        host.sendAdEvent("fail_reason", s);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
        CachedAd ad = new CachedAd(ttFullScreenVideoAd, "tt");
        // The ad is queued as soon as it loads, before onFullScreenVideoCached reports its video
        // cached.
        host.fullScreenAdQueue.add(ad);
        DebugLog.info("ChuanShanJiaAdUtil", "onFullScreenVideoAdLoad==");
        host.sendAdEvent("request_success", "全屏视频");
    }

    @Override
    public void onFullScreenVideoCached() {
        DebugLog.info("ChuanShanJiaAdUtil", "onFullScreenVideoCached==");
        host.sendAdEvent("video_ad_cache_success", "全屏视频");
    }
}
