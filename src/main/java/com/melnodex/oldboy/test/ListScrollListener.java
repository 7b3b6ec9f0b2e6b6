package com.melnodex.oldboy.test;

import android.widget.AbsListView;

/**
 * Any scroll state other than 0 (idle) stops the ad timer. Returning to idle does not replay it.
 */
class ListScrollListener implements AbsListView.OnScrollListener {

    final MvPluginView owner;

    ListScrollListener(MvPluginView mvPluginView) {
        this.owner = mvPluginView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != 0) {
            this.owner.stopAdTimer();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }
};
