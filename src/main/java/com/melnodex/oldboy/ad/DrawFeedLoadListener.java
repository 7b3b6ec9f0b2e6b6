/*
 * Receives draw-feed load results for ChuanShanJiaAdManager. A failure sends two analytics events,
 * and a non-empty list is added to the shared feed queue before a success event is sent.
 */
package com.melnodex.oldboy.ad;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.melnodex.oldboy.log.DebugLog;

import java.util.List;

class DrawFeedLoadListener implements TTAdNative.DrawFeedAdListener {
        final ChuanShanJiaAdManager adManager;

        DrawFeedLoadListener(ChuanShanJiaAdManager adManager) {
            this.adManager = adManager;
        }

        @Override
        public void onError(int code, String message) {
            DebugLog.debug("ChuanShanJiaAdUtil", "drawervideo error");
            // Two events are sent because sendAdEvent carries only one key per event.
            adManager.sendAdEvent("request_failed", "drawer视频");
            adManager.sendAdEvent("fail_reason", message);
        }

        @Override
        public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
            // A null or empty result returns early with no event, so it counts as neither success
            // nor failure.
            if (ads == null || ads.isEmpty()) {
                return;
            }
            adManager.addDrawFeedAds(ads);
            DebugLog.debug("ChuanShanJiaAdUtil", "drawervideo onDrawFeedAdLoad");
            adManager.sendAdEvent("request_success", "drawer视频");
        }
    }
