/*
 * Handles the result of a ChuanShanJiaAdManager splash request. On load it stores the ad on the
 * host, attaches a SplashInteractionListener to relay later clicks, shows and dismissals, and
 * replaces the container's contents with the splash view.
 */
package com.melnodex.oldboy.ad;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.melnodex.oldboy.ad.listener.AdEventListener;
import com.melnodex.oldboy.log.DebugLog;

/**
 * Puts a loaded splash into the given container. Errors and timeouts reach the caller's callback
 * as onAdFailed.
 */
class SplashAdLoadListener implements TTAdNative.SplashAdListener {
    final ChuanShanJiaAdManager host;
    final AdEventListener callback;
    final ViewGroup container;

    SplashAdLoadListener(ChuanShanJiaAdManager host, AdEventListener callback, ViewGroup container) {
        this.host = host;
        this.callback = callback;
        this.container = container;
    }

    @Override
    public void onError(int i, String s) {
        // The SDK message is passed through unchanged; with a null callback, errors and timeouts
        // show up only in the log.
        DebugLog.info("ChuanShanJiaAdUtil", "loadSplashAd :onError==" + s);
        if (callback != null) {
            callback.onAdFailed(s);
        }
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        DebugLog.info("ChuanShanJiaAdUtil", "loadSplashAd :onSplashAdLoad");
        if (ad != null) {
            // A null ad keeps whatever splash was stored before, and the code below uses
            // host.splashAd either way.
            host.splashAd = ad;
        }
        //设置广告互动监听回调
        host.splashAd.setSplashInteractionListener(new SplashInteractionListener(this));
        //获取广告views
        View splashView = host.splashAd.getSplashView();
        //清除布局中所有的view
        container.removeAllViews();
        //设置广告view到布局
        container.addView(splashView);
    }

    @Override
    public void onTimeout() {
        DebugLog.info("ChuanShanJiaAdUtil", "loadSplashAd :onError== time out");
        if (callback != null) {
            callback.onAdFailed("time out");
        }
    }
}
