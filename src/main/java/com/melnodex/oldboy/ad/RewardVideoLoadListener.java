/*
 * Handles reward video load results for ChuanShanJiaAdManager. Each loaded ad is wrapped as a
 * CachedAd tagged "tt" and added to the manager's reward queue, where showRewardVideoAd picks it
 * up. An error sends a failure event plus its message, and the cache callback only logs.
 */
package com.melnodex.oldboy.ad;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.melnodex.oldboy.ad.source.CachedAd;
import com.melnodex.oldboy.log.DebugLog;

class RewardVideoLoadListener implements TTAdNative.RewardVideoAdListener {
        final ChuanShanJiaAdManager adManager;

        RewardVideoLoadListener(ChuanShanJiaAdManager adManager) {
            this.adManager = adManager;
        }

        @Override
        public void onError(int code, String message) {
            DebugLog.debug("ChuanShanJiaAdUtil", message);
            // Two events are sent because sendAdEvent carries only one key per event.
            adManager.sendAdEvent("request_failed", "激励视频");
            adManager.sendAdEvent("fail_reason", message);

        }

        //视频资源缓存到本地的回调
        @Override
        public void onRewardVideoCached() {
            DebugLog.debug("ChuanShanJiaAdUtil", "rewardVideoAd video cached");
        }

        //广告素材加载完毕，加入激励视频队列
        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            DebugLog.debug("ChuanShanJiaAdUtil", "rewardVideoAd loaded");
            CachedAd cachedAd = new CachedAd(ad, "tt");
            // The ad joins the queue as soon as its content loads, without waiting for the cache
            // callback above.
            adManager.rewardAdQueue.add(cachedAd);
            adManager.sendAdEvent("request_success", "激励视频");
        }

    }
