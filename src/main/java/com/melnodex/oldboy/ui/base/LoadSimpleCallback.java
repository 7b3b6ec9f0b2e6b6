/*
 * Handles a successful response the same way as the retry callback, clearing requesting before
 * calling handleResult with false, but has no start hook.
 */
package com.melnodex.oldboy.ui.base;

import com.melnodex.oldboy.network.Callbacks.JsonSuccessCallback;

import org.json.JSONObject;

class LoadSimpleCallback implements JsonSuccessCallback<JSONObject> {
    final LoadableFrg fragment;

    LoadSimpleCallback(LoadableFrg fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onSuccess(JSONObject response) {
        fragment.requesting = false;
        fragment.handleResult(response, false);
    }
}
