/*
 * Passes the list's load-more request on to the hot-key fragment's attachContent. The interface's
 * other callback does nothing here.
 */
package com.melnodex.oldboy.ui.view.search;

import com.melnodex.ui.widget.PullAndLoadListView;

/**
 * 热点词列表加载更多。
 */
class HotKeyLoadMoreListener implements PullAndLoadListView.OnLoadMoreListener {
    final SearchHotKeyFrg searchHotKeyFrg;

    HotKeyLoadMoreListener(SearchHotKeyFrg searchHotKeyFrg) {
        this.searchHotKeyFrg = searchHotKeyFrg;
    }

    @Override
    public void onLoadMore() {
        searchHotKeyFrg.attachContent();
    }

    @Override
    public void onYoukuSearchClick() {
    }
}
