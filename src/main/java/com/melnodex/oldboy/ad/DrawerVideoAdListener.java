/*
 * Translates the drawer ad's video playback events into AdEventListener calls: load becomes
 * onAdPresent, completion becomes onAdDismissed, errors become onAdFailed and progress becomes
 * onAdTick. Each forward is skipped when callback is null, and pause, continue and start only log.
 */
package com.melnodex.oldboy.ad;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.melnodex.oldboy.ad.listener.AdEventListener;
import com.melnodex.oldboy.log.DebugLog;

class DrawerVideoAdListener implements TTFeedAd.VideoAdListener {
    final DrawerAdItem holder;
    final AdEventListener callback;

    DrawerVideoAdListener(DrawerAdItem holder, AdEventListener callback) {
        this.holder = holder;
        this.callback = callback;
    }

    public void onVideoAdComplete(TTFeedAd ad) {
        DebugLog.info("ChuanShanJiaAdUtil", "onVideoAdComplete==");
        if (callback != null) {
            callback.onAdDismissed();
        }
    }

    @Override
    public void onVideoAdContinuePlay(TTFeedAd ad) {
        DebugLog.info("ChuanShanJiaAdUtil", "onVideoAdContinuePlay==");
    }

    @Override
    public void onVideoAdPaused(TTFeedAd ad) {
        DebugLog.info("ChuanShanJiaAdUtil", "onVideoAdPaused==");
    }

    @Override
    public void onVideoAdStartPlay(TTFeedAd ad) {
        DebugLog.info("ChuanShanJiaAdUtil", "onVideoAdStartPlay==");
    }

    @Override
    public void onVideoError(int errCode, int extraCode) {
        if (callback != null) {
            // Only extraCode goes into the failure message; errCode is not passed on.
            callback.onAdFailed("reason--" + extraCode);
        }
        DebugLog.info("ChuanShanJiaAdUtil", "onVideoError==" + extraCode);
    }

    @Override
    public void onVideoLoad(TTFeedAd ad) {
        if (callback != null) {
            callback.onAdPresent();
        }
        DebugLog.info("ChuanShanJiaAdUtil", "onVideoLoad");
    }

    public void onProgressUpdate(long current, long duration) {
        DebugLog.info("ChuanShanJiaAdUtil", "onProgressUpdate==" + duration + "===" + current);
        if (callback != null) {
            // Arguments pass in SDK order, current position first, while the log line above prints
            // duration first.
            callback.onAdTick(current, duration);
        }
    }
}
