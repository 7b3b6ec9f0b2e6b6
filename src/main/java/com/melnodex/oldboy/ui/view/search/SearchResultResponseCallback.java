/*
 * Passes a successful JSON search response to the fragment's parseResult2, together with the
 * loadMore flag fixed at construction. It does nothing if the fragment has started a newer search
 * since.
 */
package com.melnodex.oldboy.ui.view.search;

import org.json.JSONObject;

import com.melnodex.oldboy.network.Callbacks;

/**
 * 搜索结果请求响应回调。
 */
class SearchResultResponseCallback implements Callbacks.ResponseCallback<JSONObject> {
    final SearchResultFrg fragment;
    final int searchId;
    final boolean loadMore;

    SearchResultResponseCallback(SearchResultFrg fragment, boolean loadMore) {
        this.fragment = fragment;
        this.searchId = fragment.searchId;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (searchId != fragment.searchId) {
            return;
        }
        // requesting is cleared only for the current search, so a stale response cannot clear the
        // flag of a newer request still in flight.
        fragment.requesting = false;
        fragment.parseResult2(result, loadMore);
    }

    @Override
    public void onStart() {
    }
}
