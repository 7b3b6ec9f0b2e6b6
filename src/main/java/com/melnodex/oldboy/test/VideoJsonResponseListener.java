/*
 * Success callback for TestVideoFrg's markSafe requests that shows the reply's "msg" string as a
 * toast. If the lookup throws JSONException, the stack trace is printed and no toast appears.
 * onStart does nothing.
 */
package com.melnodex.oldboy.test;

import com.melnodex.oldboy.network.Callbacks;
import com.melnodex.oldboy.ui.widget.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

import common.base.util.json.JsonUtils;

class VideoJsonResponseListener implements Callbacks.ResponseCallback<JSONObject> {
    final TestVideoFrg frag;

    VideoJsonResponseListener(TestVideoFrg frg) {
        this.frag = frg;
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
