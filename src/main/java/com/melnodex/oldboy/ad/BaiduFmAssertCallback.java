package com.melnodex.oldboy.ad;

import com.melnodex.dynamicdex.DuoMobAdUtils;

/**
 * Result of preparing the Baidu ad code asset.
 */
class BaiduFmAssertCallback implements DuoMobAdUtils.FmAssertCallback {
    final AdManager adManager;

    BaiduFmAssertCallback(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onPrepared(boolean success) {
        adManager.adLoaded = success;
    }
}
