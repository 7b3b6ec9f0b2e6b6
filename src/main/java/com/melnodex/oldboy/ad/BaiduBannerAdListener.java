/*
 * Adapts Baidu's AdViewListener to the app's AdEventListener: a show becomes onAdPresent, a click
 * becomes onAdClick, and a failure becomes onAdFailed with the same reason. The JSON info is
 * dropped, and every callback does nothing when no listener was given.
 */
package com.melnodex.oldboy.ad;

import com.baidu.mobads.AdViewListener;
import com.melnodex.oldboy.ad.listener.AdEventListener;

import org.json.JSONObject;

/**
 * Passes Baidu banner callbacks on to the caller's listener, which may be null.
 */
class BaiduBannerAdListener implements AdViewListener {
    final BaiduAdProvider provider;
    final AdEventListener listener;

    BaiduBannerAdListener(BaiduAdProvider provider, AdEventListener listener) {
        this.provider = provider;
        this.listener = listener;
    }

    @Override
    public void onAdShow(JSONObject info) {
        if (listener != null) {
            listener.onAdPresent();
        }
    }

    @Override
    public void onAdClick(JSONObject info) {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public void onAdFailed(String reason) {
        if (listener != null) {
            listener.onAdFailed(reason);
        }
    }
}
