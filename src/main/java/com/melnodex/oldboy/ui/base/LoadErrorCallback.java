/*
 * Handles a failed load for a LoadableFrg: it clears the requesting flag, reports the error with
 * true as the second argument, and switches to the failed state only when no content has been
 * loaded yet.
 */
package com.melnodex.oldboy.ui.base;

import com.melnodex.oldboy.base.http.HttpResponse2;
import com.melnodex.oldboy.network.Callbacks;

/**
 * Error path of reload, the twin of LoadSuccessCallback: passes true like it.
 */
class LoadErrorCallback implements Callbacks.ErrorCallback {
    final LoadableFrg fragment;

    LoadErrorCallback(LoadableFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(HttpResponse2 response) {
        fragment.requesting = false;
        fragment.onRequestError(response, true);
        if (!fragment.contentLoaded) {
            fragment.setState(LoadableFrg.STATE_FAILED);
        }
    }
}
