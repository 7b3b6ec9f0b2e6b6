/*
 * Runs NewsAdapter.refresh whenever the swipe-to-refresh gesture fires.
 */
package com.melnodex.duonewslib.ui.adapter;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final NewsAdapter owner;

    RefreshListener(NewsAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.refresh();
    }
}
