/*
 * Passes a failed search request on to the result fragment, but only if no newer search has
 * started since this callback was built.
 */
package com.melnodex.oldboy.ui.view.search;

import com.melnodex.oldboy.base.http.HttpResponse2;
import com.melnodex.oldboy.network.Callbacks;

/**
 * 搜索结果请求错误回调。
 */
class SearchResultErrorCallback implements Callbacks.ErrorCallback {
    final SearchResultFrg fragment;
    final int searchId;

    SearchResultErrorCallback(SearchResultFrg fragment) {
        this.fragment = fragment;
        // searchId is captured at construction. If a later search changes fragment.searchId,
        // onError drops the stale failure and leaves requesting alone.
        this.searchId = fragment.searchId;
    }

    @Override
    public void onError(HttpResponse2 response) {
        if (searchId != fragment.searchId) {
            return;
        }
        fragment.requesting = false;
        fragment.onRequestError(response, true);
    }
}
