/*
 * Forwards load-more requests from a PullAndLoadListView to attachContent on the fragment given at
 * construction. The search-click callback does nothing.
 */
package com.melnodex.oldboy.test;

import com.melnodex.ui.widget.PullAndLoadListView;

class LoadMoreListener implements PullAndLoadListView.OnLoadMoreListener {
    final TestVideoFrg frag;

    LoadMoreListener(TestVideoFrg frg) {
        this.frag = frg;
    }

    @Override
    public void onYoukuSearchClick() {

    }

    @Override
    public void onLoadMore() {
        this.frag.attachContent();
    }
}
