/*
 * Parses the reply to the profile save into a BaseResponse. It reports the outcome through
 * one-element arrays that the caller reads after the synchronous post returns.
 */
package com.melnodex.oldboy.ui.view.user;

import com.alibaba.fastjson.JSON;
import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.network.Callbacks;
import com.melnodex.oldboy.ui.widget.LoadingDialog;

/**
 * 保存响应回调。
 */
class SaveResponseCallback implements Callbacks.ResponseCallback<String> {
    final EditUserInfoActivity activity;
    final boolean[] success;
    final String[] message;

    SaveResponseCallback(EditUserInfoActivity activity, boolean[] success, String[] message) {
        this.activity = activity;
        this.success = success;
        this.message = message;
    }

    @Override
    public void onSuccess(String resp) {
        LoadingDialog.dismissLoading();
        // A parse failure is printed and leaves baseResponse null, which is reported as failure
        // with an empty message.
        BaseResponse baseResponse = null;
        try {
            baseResponse = JSON.parseObject(resp, BaseResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (baseResponse == null) {
            success[0] = false;
            message[0] = "";
            return;
        }
        success[0] = baseResponse.isSuccess();
        // On success, message[0] is left untouched, so it keeps whatever the caller put there,
        // which is null for a fresh array.
        if (!baseResponse.isSuccess()) {
            message[0] = baseResponse.getMsg();
        }
    }

    @Override
    public void onStart() {
    }
}
