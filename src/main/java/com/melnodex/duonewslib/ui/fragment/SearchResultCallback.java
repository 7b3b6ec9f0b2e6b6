/*
 * Handles the result of a search request by updating a SearchResultFragment, logging each outcome
 * first. On failure or success it returns early if the fragment is detached; otherwise it hides
 * the loading view and then either appends results or shows the error state. Cancellation only
 * logs and leaves the views unchanged.
 */
package com.melnodex.duonewslib.ui.fragment;

import com.melnodex.duonewslib.bean.SearchBean;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.duonewslib.http.HttpCallback;

class SearchResultCallback implements HttpCallback<SearchBean> {

    final SearchResultFragment searchResultFragment;

    SearchResultCallback(SearchResultFragment searchResultFragment) {
        this.searchResultFragment = searchResultFragment;
    }

    @Override
    public void onFail() {
        DebugLog.debug(searchResultFragment.TAG, "onFail: ");
        if (searchResultFragment.isDetached())
            return;
        searchResultFragment.hideLoadingView();
        searchResultFragment.showError();
    }

    @Override
    public void onCancel() {
        DebugLog.debug(searchResultFragment.TAG, "onCancel: ");
    }

    @Override
    public void onSuccess(SearchBean searchBean) {
        DebugLog.debug(searchResultFragment.TAG, "onSuccess: " + searchBean.toString());
        if (searchResultFragment.isDetached())
            return;
        searchResultFragment.hideLoadingView();
        // A ret of 0 counts as success, and any other code shows the error state even if data came
        // back.
        if (searchBean.getRet() == 0) {
            // A null or empty page turns off further loading, while a page of 10 items keeps it
            // on.
            boolean canLoadMore = searchBean.getData() != null && searchBean.getData().size() != 0;
            searchResultFragment.resultAdapter.appendData(searchBean.getData(), canLoadMore);

            // The error shows only when the fragment's data list is still empty after the append.
            if (searchResultFragment.data.size() == 0) {
                searchResultFragment.showError();
            }
        } else {
            searchResultFragment.showError();
        }
    }
}
