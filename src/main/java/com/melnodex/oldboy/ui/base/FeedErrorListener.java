/*
 * Error callback for BaseFeedFragment requests: it clears requesting, then calls onLoadFailed with
 * a null message, and the (String) cast selects that overload.
 */
package com.melnodex.oldboy.ui.base;

import com.melnodex.oldboy.base.http.HttpResponse2;
import com.melnodex.oldboy.network.Callbacks;

class FeedErrorListener implements Callbacks.ErrorCallback {
    final BaseFeedFragment fragment;

    FeedErrorListener(BaseFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(HttpResponse2 error) {
        fragment.requesting = false;
        fragment.onLoadFailed((String) null);
    }
}
