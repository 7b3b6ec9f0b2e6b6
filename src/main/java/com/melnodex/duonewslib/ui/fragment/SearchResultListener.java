/*
 * Passes NewsAdapter2 list events on to a SearchResultFragment. An item click opens the result at
 * that position. Load-more repeats the search with the fragment's stored keyword. A new query
 * first replaces any search that is running.
 */
package com.melnodex.duonewslib.ui.fragment;

import com.melnodex.duonewslib.ui.adapter.NewsAdapter2;

class SearchResultListener implements NewsAdapter2.LoadListener {
    final SearchResultFragment searchResultFragment;

    SearchResultListener(SearchResultFragment mRetryClickListener) {
        this.searchResultFragment = mRetryClickListener;
    }

    @Override
    public void onItemClick(int realPos) {
        this.searchResultFragment.openResult(realPos);
    }

    @Override
    public void onLoadMore() {
        searchResultFragment.search(searchResultFragment.keyword);
    }

    @Override
    public void onSearch(String query) {
        // Cancel the running request before starting a new search
        if (searchResultFragment.searchTask != null) {
            // The adapter's loading state is reset together with the cancel, before the new search
            // shows its own loading view.
            searchResultFragment.searchTask.cancel();
            searchResultFragment.resultAdapter.resetLoading();
        }
        searchResultFragment.showLoading();
        searchResultFragment.search(query);
    }
}
