/*
 * On a successful response, clears the fragment's requesting flag and passes the JSON to
 * handleResult with false; when the request starts, it may switch the fragment to its loading
 * state.
 */
package com.melnodex.oldboy.ui.base;

import com.melnodex.oldboy.network.Callbacks.ResponseCallback;

import org.json.JSONObject;

class LoadRetryCallback implements ResponseCallback<JSONObject> {
    final LoadableFrg fragment;
    final boolean retry;

    LoadRetryCallback(LoadableFrg fragment, boolean retry) {
        this.fragment = fragment;
        this.retry = retry;
    }
    @Override
    public void onSuccess(JSONObject response) {
        fragment.requesting = false;
        fragment.handleResult(response, false);
    }

    @Override
    public void onStart() {
        // Only a retry on a fragment that has no content loaded yet shows the loading state;
        // otherwise the current content stays on screen.
        if (retry && !fragment.contentLoaded) {
            fragment.setState(LoadableFrg.STATE_LOADING);
        }
    }
}
