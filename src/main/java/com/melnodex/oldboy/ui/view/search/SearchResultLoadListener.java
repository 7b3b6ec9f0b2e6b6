/*
 * Connects the result list's two actions to the fragment. Load-more calls loadData on the current
 * key with false. The search click resets pageIndex to 0 and calls loadData with true.
 */
package com.melnodex.oldboy.ui.view.search;

import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.ui.widget.PullAndLoadListView;

/**
 * 搜索结果列表加载更多监听。
 */
class SearchResultLoadListener implements PullAndLoadListView.OnLoadMoreListener {
    final SearchResultFrg fragment;

    SearchResultLoadListener(SearchResultFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadData(fragment.currentKey, false);
    }

    @Override
    public void onYoukuSearchClick() {
        // This is the same reset-then-load sequence and analytics event as in the search button
        // listener.
        fragment.pageIndex = 0;
        fragment.loadData(fragment.currentKey, true);
        UmengInit.Ins_Analytics.sendEvent("youku_search_button_click");
    }
}
