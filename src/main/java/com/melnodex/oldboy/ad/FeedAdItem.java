/*
 * Wraps an image TTFeedAd as a FeedAd for the feed list. Only registerClickViews does any work: it
 * sends a show_ad event and registers the views for clicks, which NativeAdInteractionListener
 * reports. The event listener and bindView are ignored.
 */
package com.melnodex.oldboy.ad;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.melnodex.oldboy.ad.listener.AdEventListener;
import com.melnodex.oldboy.ad.source.FeedAd;

import java.util.List;

class FeedAdItem extends FeedAd {
    final ChuanShanJiaAdManager host;
    final TTFeedAd feedAd;

    FeedAdItem(ChuanShanJiaAdManager host, TTFeedAd feedAd) {
        this.host = host;
        this.feedAd = feedAd;
    }

    @Override
    public void setEventListener(AdEventListener listener) {

    }

    @Override
    public void bindView(View view) {

    }

    @Override
    public void registerClickViews(View itemView, List<View> clickViewList) {
        host.sendAdEvent("show_ad", "信息流图片");
        feedAd.registerViewForInteraction((ViewGroup) itemView,clickViewList, clickViewList, new NativeAdInteractionListener(this));
    }
}
