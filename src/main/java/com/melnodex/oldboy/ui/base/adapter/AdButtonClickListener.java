/*
 * Click listener for an ad row's action button. It calls the feed ad's bindView with the row view
 * that was captured when the row was bound.
 */
package com.melnodex.oldboy.ui.base.adapter;

import android.view.View;

import com.melnodex.oldboy.ad.source.FeedAd;

class AdButtonClickListener implements View.OnClickListener {
    final StreamAdAdapter owner;
    final FeedAd ad;
    final View view;

    AdButtonClickListener(StreamAdAdapter owner, FeedAd ad, View view) {
        this.owner = owner;
        this.ad = ad;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ad.bindView(view);
    }
}
