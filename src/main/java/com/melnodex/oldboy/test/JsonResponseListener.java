/*
 * Success callback that shows the "msg" string of a JSON response as a short toast. If the lookup
 * throws JSONException, the stack trace is printed and no toast appears. onStart does nothing, so
 * nothing is shown while the request runs.
 */
package com.melnodex.oldboy.test;

import com.melnodex.oldboy.network.Callbacks;
import com.melnodex.oldboy.ui.widget.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

import common.base.util.json.JsonUtils;

class JsonResponseListener implements Callbacks.ResponseCallback<JSONObject> {
    final MvPluginView owner;

    JsonResponseListener(MvPluginView mvPluginView) {
        this.owner = mvPluginView;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            CustomToast.showShort(JsonUtils.getString(response, "msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
