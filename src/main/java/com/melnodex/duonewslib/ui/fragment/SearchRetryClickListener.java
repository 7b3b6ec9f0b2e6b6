/*
 * Handles a retry click by running the fragment's last search again, passing its stored keyword
 * and category back to setQuery.
 */
package com.melnodex.duonewslib.ui.fragment;

import android.view.View;

class SearchRetryClickListener implements View.OnClickListener {

    final SearchResultFragment searchResultFragment;

    SearchRetryClickListener(SearchResultFragment searchResultFragment) {
        this.searchResultFragment = searchResultFragment;
    }

    @Override
    public void onClick(View v) {
        searchResultFragment.setQuery(searchResultFragment.keyword, searchResultFragment.category);
    }
}
