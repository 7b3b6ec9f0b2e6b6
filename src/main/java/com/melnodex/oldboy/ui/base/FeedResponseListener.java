package com.melnodex.oldboy.ui.base;

import com.melnodex.oldboy.network.Callbacks;

import org.json.JSONObject;

class FeedResponseListener implements Callbacks.ResponseCallback<JSONObject> {
    final BaseFeedFragment fragment;
    final boolean loadMore;

    FeedResponseListener(BaseFeedFragment fragment, boolean loadMore) {
        this.fragment = fragment;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(JSONObject obj) {
        // requesting is cleared before onResponse so the handler may request again. onFinish does
        // nothing.
        fragment.requesting = false;
        fragment.onResponse(obj, loadMore);
    }

    @Override
    public void onStart() {

    }
}
