/*
 * Adapts a drawer video TTFeedAd to the app's FeedAd type. setEventListener forwards the SDK's
 * video events to the given listener through DrawerVideoAdListener. registerClickViews records a
 * show_ad event, then hands the same views to the SDK as both click and creative-click targets;
 * itemView must be a ViewGroup for the cast to succeed.
 */
package com.melnodex.oldboy.ad;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.melnodex.oldboy.ad.listener.AdEventListener;
import com.melnodex.oldboy.ad.source.FeedAd;
import com.melnodex.oldboy.log.DebugLog;

import java.util.List;

class DrawerAdItem extends FeedAd {
    final ChuanShanJiaAdManager host;
    final TTFeedAd drawerAd;

    DrawerAdItem(ChuanShanJiaAdManager host, TTFeedAd drawerAd) {
        this.host = host;
        this.drawerAd = drawerAd;
    }

    @Override
    public void setEventListener(final AdEventListener listener) {
        drawerAd.setVideoAdListener(new DrawerVideoAdListener(this, listener));
    }

    @Override
    public void bindView(View view) {
        DebugLog.info("ChuanShanJiaAdUtil", "click AD");
    }

    @Override
    public void registerClickViews(View itemView, List<View> clickViewList) {
        host.sendAdEvent("show_ad", "drawer视频");
        //可以被点击的view, 比如标题、icon和简介
        drawerAd.registerViewForInteraction((ViewGroup) itemView, clickViewList, clickViewList, new DrawerAdInteractionListener(this));
    }
}
