/*
 * Connects a news-library ad item to a FeedAd: on exposure the given view is registered as a click
 * view on the ad, and on a click the clicked view is bound to the ad. It always reports itself as
 * valid.
 */
package com.melnodex.oldboy.newsbridge;

import android.view.View;

import com.melnodex.duonewslib.ad.AdItem;
import com.melnodex.oldboy.ad.source.FeedAd;

import java.util.ArrayList;
import java.util.List;

class AdEventAdapter implements AdItem.AdEvent {

    AdEventAdapter(AppProxy p, FeedAd ad) {
        proxy = p;
        this.ad = ad;
    }

    @Override
    public boolean isInvalid() {
        return false;
    }

    @Override
    public void onAdExpose(View clickedView, View otherClickedView) {
        List<View> l = new ArrayList<>();
        l.add(clickedView);
        ad.registerClickViews(otherClickedView, l);
    }

    @Override
    public void onAdClick(View view) {
        ad.bindView(view);
    }

    final AppProxy proxy;
    final FeedAd ad;
}
