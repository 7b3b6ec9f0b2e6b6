/*
 * Forwards a tap on an ad row to its AdEvent, passing the holder's itemLayout rather than the
 * clicked view v.
 */
package com.melnodex.duonewslib.ui.adapter;

import android.view.View;

import com.melnodex.duonewslib.ad.AdItem;

class AdClickListener implements View.OnClickListener {

    final NewsAdapter.BaseHolder holder;

    final AdItem.AdEvent adEvent;

    AdClickListener(NewsAdapter.BaseHolder holder, AdItem.AdEvent event) {
        this.holder = holder;
        adEvent = event;
    }

    @Override
    public void onClick(View v) {
        adEvent.onAdClick(holder.itemLayout);
    }
}
