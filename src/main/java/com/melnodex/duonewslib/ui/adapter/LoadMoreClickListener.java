/*
 * Retry tap handler for the load-more footer after a failure: it clears the holder's failed flag,
 * asks for the next page again and makes the footer unclickable until another error re-enables it.
 */
package com.melnodex.duonewslib.ui.adapter;

import android.view.View;

/**
 *
 * 加载失败重试 listener
 */
class LoadMoreClickListener implements View.OnClickListener {

    final NewsAdapter.LoadMoreHolder loadMoreHolder;

    LoadMoreClickListener(NewsAdapter.LoadMoreHolder loadMoreHolder) {
        this.loadMoreHolder = loadMoreHolder;
    }

    @Override
    public void onClick(View v) {
        loadMoreHolder.loadFailed = false;
        loadMoreHolder.requestLoadMore();
        loadMoreHolder.loadingLayout.setClickable(false);
    }
}
