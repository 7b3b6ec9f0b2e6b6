/*
 * Response callback for PostMvPlayer's request; onStart does nothing and onSuccess only logs the
 * returned JSON, without changing the player it holds.
 */
package com.melnodex.oldboy.video;

import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.network.Callbacks;

import org.json.JSONObject;

/**
 * Result of PostMvPlayer's request.
 */
class ApiSuccessListener implements Callbacks.ResponseCallback<JSONObject> {
    final PostMvPlayer player;

    ApiSuccessListener(PostMvPlayer player) {
        this.player = player;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(JSONObject data) {
        DebugLog.debug(PostMvPlayer.Tag, "request ok: " + data);
    }
}
