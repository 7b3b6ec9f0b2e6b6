/*
 * Reacts to splash ad events for SplashActivity: a dismissed ad moves the activity on through
 * onWindowFocusGained, a failed ad schedules the start after 3000 ms, and a shown ad hides the
 * splash holder and sets adFinished.
 */
package com.melnodex.oldboy.ui.view;

import android.view.View;

import com.melnodex.oldboy.ad.listener.AdEventListener;
import com.melnodex.oldboy.log.DebugLog;

class SplashAdListener implements AdEventListener {
    final SplashActivity splashActivity;

    SplashAdListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onAdTick(long millisUntilFinished, long total) {
    }

    @Override
    public void onAdClick() {
        DebugLog.info(SplashActivity.TAG, "onAdClick");
    }

    @Override
    public void onAdDismissed() {
        // Every callback that touches the activity returns early once it is finishing, so a late
        // ad event does not drive a closing screen.
        if (splashActivity.isFinishing()) {
            return;
        }
        DebugLog.info(SplashActivity.TAG, "onAdDismissed");
        splashActivity.onWindowFocusGained();
    }

    @Override
    public void onAdFailed(String error) {
        if (splashActivity.isFinishing()) {
            return;
        }
        DebugLog.info(SplashActivity.TAG, "onAdFailed");
        splashActivity.scheduleStart(3000L);
    }

    @Override
    public void onAdPresent() {
        if (splashActivity.isFinishing()) {
            return;
        }

        DebugLog.info(SplashActivity.TAG, "onAdPresent");

        if (splashActivity.splashHolder != null) {
            splashActivity.splashHolder.setVisibility(View.INVISIBLE);
        }
        splashActivity.adFinished = true;
    }
}
