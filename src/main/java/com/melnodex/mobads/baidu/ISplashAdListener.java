package com.melnodex.mobads.baidu;

/**
 * Callbacks of a Baidu splash ad.
 */
public interface ISplashAdListener {
    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdPresent();
}
