/*
 * Parses an upload-related server reply into BaseResponse and reports the outcome through
 * one-element arrays supplied by the caller, so the caller can read the result after the callback
 * returns. successFlags[0] receives whether the reply succeeded, and messages[0] receives the
 * server message on failure. onStart does nothing.
 */
package com.melnodex.oldboy.ui.view.user;

import com.alibaba.fastjson.JSON;
import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.network.Callbacks;

class JsonResponseCallback implements Callbacks.ResponseCallback<String> {


    final UploadFrg.ThumbnailCallback uploadFrgAdapterRef;
    /**
     * One-element holder written only at index 0; the caller owns the array and reads it
     * afterwards.
     */
    final boolean[] successFlags;
    final String[] messages;

    JsonResponseCallback(UploadFrg.ThumbnailCallback uploadFrgAdapterRef, boolean[] successFlags, String[] messages) {
        this.uploadFrgAdapterRef = uploadFrgAdapterRef;
        this.successFlags = successFlags;
        this.messages = messages;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String response) {
        BaseResponse asVideoResponse = null;
        try {
            asVideoResponse = JSON.parseObject(response, BaseResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null result, including one left by a parse exception, counts as failure.
        if (asVideoResponse == null) {
            successFlags[0] = false;
            messages[0] = "";
            return;
        } else {
            successFlags[0] = asVideoResponse.isSuccess();
        }
        // A successful reply leaves messages[0] as the caller set it.
        if (!asVideoResponse.isSuccess()) {
            messages[0] = asVideoResponse.getMsg();
        }
    }
}
