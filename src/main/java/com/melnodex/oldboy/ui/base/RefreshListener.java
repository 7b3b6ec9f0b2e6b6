/*
 * Swipe-to-refresh callback that forwards each pull to the fragment's onRefresh.
 */
package com.melnodex.oldboy.ui.base;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final BaseFeedFragment fragment;

    RefreshListener(BaseFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.onRefresh();
    }
}
