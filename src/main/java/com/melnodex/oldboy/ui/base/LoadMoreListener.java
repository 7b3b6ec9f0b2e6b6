/*
 * Adapter load-more callback that forwards each request to the fragment's onLoadMore.
 */
package com.melnodex.oldboy.ui.base;

import com.chad.library.adapter.base.BaseQuickAdapter;

class LoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    final BaseFeedFragment fragment;

    LoadMoreListener(BaseFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMoreRequested() {
        fragment.onLoadMore();
    }
}
