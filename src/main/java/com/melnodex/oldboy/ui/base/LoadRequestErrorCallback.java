package com.melnodex.oldboy.ui.base;

import com.melnodex.oldboy.base.http.HttpResponse2;
import com.melnodex.oldboy.network.Callbacks;

/**
 * Error path of requestData: clears requesting so the next load can go out, and shows the
 * failed view unless content is already shown.
 */
class LoadRequestErrorCallback implements Callbacks.ErrorCallback {
    final LoadableFrg fragment;

    LoadRequestErrorCallback(LoadableFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(HttpResponse2 response) {
        fragment.requesting = false;
        fragment.onRequestError(response, false);
        if (!fragment.contentLoaded) {
            fragment.setState(LoadableFrg.STATE_FAILED);
        }
    }
}
