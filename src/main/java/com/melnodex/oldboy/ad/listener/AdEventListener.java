/*
 * Callbacks for an ad's life: shown, dismissed, failed, countdown ticks, clicks.
 */
package com.melnodex.oldboy.ad.listener;

public interface AdEventListener {
    void onAdPresent();
    void onAdDismissed();
    void onAdFailed(String reason);
    void onAdTick(long millisUntilFinished, long total);
    void onAdClick();
}
