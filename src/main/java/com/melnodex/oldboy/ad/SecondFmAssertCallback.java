/*
 * Stores whether the second ad code asset was prepared in AdManager.launchAdDone, and each
 * callback overwrites the earlier result.
 */
package com.melnodex.oldboy.ad;

import com.melnodex.dynamicdex.DuoMobAdUtils;

/**
 * Result of preparing the second ad code asset.
 */
class SecondFmAssertCallback implements DuoMobAdUtils.FmAssertCallback {
    final AdManager adManager;

    SecondFmAssertCallback(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onPrepared(boolean success) {
        adManager.launchAdDone = success;
    }
}
