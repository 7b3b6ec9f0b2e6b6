/*
 * Error callback for PostMvPlayer's request; it only logs the failure and leaves the player it
 * holds untouched.
 */
package com.melnodex.oldboy.video;

import com.melnodex.oldboy.base.http.HttpResponse2;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.network.Callbacks;

/**
 * Failure of PostMvPlayer's request.
 */
class ApiErrorListener implements Callbacks.ErrorCallback {
    final PostMvPlayer player;

    ApiErrorListener(PostMvPlayer player) {
        this.player = player;
    }

    @Override
    public void onError(HttpResponse2 response) {
        DebugLog.debug(PostMvPlayer.Tag, "request failed");
    }
}
