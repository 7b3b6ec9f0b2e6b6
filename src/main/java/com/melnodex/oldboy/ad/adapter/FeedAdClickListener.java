/*
 * Click listener for a stream ad row: a tap calls bindView on the FeedAd with the row view
 * captured when the listener was built.
 */
package com.melnodex.oldboy.ad.adapter;

import android.view.View;

import com.melnodex.oldboy.ad.source.FeedAd;

class FeedAdClickListener implements View.OnClickListener {
    final StreamAdAdapter adapter;
    final FeedAd feedAd;
    final View view;

    FeedAdClickListener(StreamAdAdapter adapter, FeedAd feedAd, View view) {
        this.adapter = adapter;
        this.feedAd = feedAd;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        feedAd.bindView(view);
    }
}
