/*
 * Does the same stale check and hand-off as the response callback, for the JSON success interface.
 * The captured searchId must still equal the fragment's before requesting is cleared and
 * parseResult2 runs.
 */
package com.melnodex.oldboy.ui.view.search;

import org.json.JSONObject;

import com.melnodex.oldboy.network.Callbacks;

/**
 * 搜索结果请求成功回调（JSON 成功）。
 */
class SearchResultSuccessCallback implements Callbacks.JsonSuccessCallback<JSONObject> {
    final SearchResultFrg fragment;
    /**
     * A snapshot of fragment.searchId taken when the callback was built.
     */
    final int searchId;
    final boolean loadMore;

    SearchResultSuccessCallback(SearchResultFrg fragment, boolean loadMore) {
        this.fragment = fragment;
        this.searchId = fragment.searchId;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (searchId != fragment.searchId) {
            return;
        }
        fragment.requesting = false;
        fragment.parseResult2(result, loadMore);
    }
}
