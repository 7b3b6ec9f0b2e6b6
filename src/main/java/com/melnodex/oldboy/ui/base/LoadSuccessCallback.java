/*
 * On success, clears the fragment's requesting flag and calls handleResult with true; onStart
 * leaves the view unchanged, so no loading state is shown.
 */
package com.melnodex.oldboy.ui.base;

import com.melnodex.oldboy.network.Callbacks.ResponseCallback;

import org.json.JSONObject;

class LoadSuccessCallback implements ResponseCallback<JSONObject> {
    final LoadableFrg fragment;

    LoadSuccessCallback(LoadableFrg fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onSuccess(JSONObject response) {
        fragment.requesting = false;
        fragment.handleResult(response, true);
    }

    @Override
    public void onStart() {
        //do noting
    }
}
