package com.melnodex.oldboy.ad;

import android.view.View;

import com.melnodex.oldboy.ad.listener.AdEventListener;
import com.melnodex.oldboy.ad.source.FeedAd;

import java.util.List;

/**
 * Marker ad of the long-video start slot: VideoAdView shows a LoopStreamPicAdView, which takes
 * its pictures from AdManager.getInsertAd.
 */
class LoopStreamPicAd extends FeedAd {
    final AdManager adManager;

    LoopStreamPicAd(AdManager adManager) {
        this.adManager = adManager;
        refreshLoadTime();
    }

    @Override
    public void setEventListener(AdEventListener listener) {
    }

    @Override
    public void bindView(View container) {
    }

    @Override
    public void registerClickViews(View container, List<View> clickView) {
    }
}
