/*
 * Forwards the list's load-more callback to DanceMusicFrg.attachContent so the next page loads;
 * the search-click callback does nothing.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.ui.widget.PullAndLoadListView;

class DanceMusicListener implements PullAndLoadListView.OnLoadMoreListener {
    final DanceMusicFrg frag;

    DanceMusicListener(DanceMusicFrg frag) {
        this.frag = frag;
    }

    @Override
    public void onLoadMore() {
        this.frag.attachContent();
    }

    @Override
    public void onYoukuSearchClick() {
    }
}
