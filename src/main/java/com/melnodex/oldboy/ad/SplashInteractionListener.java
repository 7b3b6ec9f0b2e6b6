/*
 * Relays splash ad interactions to the callback held by the SplashAdLoadListener that created this
 * listener. A click becomes onAdClick, a show becomes onAdPresent, and both skip and time over
 * become onAdDismissed. With a null callback, every event does nothing.
 */
package com.melnodex.oldboy.ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;

class SplashInteractionListener implements TTSplashAd.AdInteractionListener {
    final SplashAdLoadListener owner;

    SplashInteractionListener(SplashAdLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClicked(View view, int type) {
        if (owner.callback != null) {
            owner.callback.onAdClick();
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        if (owner.callback != null) {
            owner.callback.onAdPresent();
        }
    }

    @Override
    public void onAdSkip() {
        if (owner.callback != null) {
            owner.callback.onAdDismissed();
        }
    }

    @Override
    public void onAdTimeOver() {
        if (owner.callback != null) {
            owner.callback.onAdDismissed();
        }
    }
}
