package com.melnodex.oldboy.ui.base;

import com.melnodex.oldboy.network.Callbacks;

import org.json.JSONObject;

class FeedSuccessListener implements Callbacks.JsonSuccessCallback<JSONObject> {
    final BaseFeedFragment fragment;
    final boolean loadMore;

    FeedSuccessListener(BaseFeedFragment fragment, boolean loadMore) {
        this.fragment = fragment;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(JSONObject obj) {
        // requesting is cleared before onResponse, so the response handler can start the next
        // request.
        fragment.requesting = false;
        fragment.onResponse(obj, loadMore);
    }
}
