/*
 * JSON success callback for BaseFeedFragment: it clears requesting, then passes the JSON and the
 * refresh flag fixed at construction to onResponse.
 */
package com.melnodex.oldboy.ui.base;

import com.melnodex.oldboy.network.Callbacks;

import org.json.JSONObject;

class FeedSuccessListener implements Callbacks.JsonSuccessCallback<JSONObject> {
    final BaseFeedFragment fragment;
    final boolean refresh;

    FeedSuccessListener(BaseFeedFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(JSONObject obj) {
        fragment.requesting = false;
        fragment.onResponse(obj, refresh);
    }
}
