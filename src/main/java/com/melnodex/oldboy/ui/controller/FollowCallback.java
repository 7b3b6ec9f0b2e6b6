/*
 * Handles the raw server reply to a follow request for one user. The text is parsed into a
 * BaseResponse. A parse exception, a null result or an unsuccessful flag ends with a failure toast
 * and changes nothing. Success shows a toast, adds the user's suid to UserManager's followees and
 * posts a FollowEvent.
 */
package com.melnodex.oldboy.ui.controller;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.event.EventBusHelper;
import com.melnodex.oldboy.event.message.FollowEvent;
import com.melnodex.oldboy.network.Callbacks;
import com.melnodex.oldboy.ui.widget.CustomToast;

final class FollowCallback implements Callbacks.ResponseCallback<String> {
    final UserBean user;

    FollowCallback(UserBean bean) {
        this.user = bean;
    }

    @Override // com.melnodex.oldboy.network.Callbacks.ResponseCallback
    public void onSuccess(String result) {
        BaseResponse response;
        try {
            response = JSON.parseObject(result, BaseResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.error("PostAttentionCtrl", "onRemoteResult: response = " + result);
            CustomToast.showShort("关注失败");
            return;
        }
        if (response == null || !response.isSuccess()) {
            // The server's own message is preferred when it is present; otherwise the same fixed
            // failure text as for a parse error is shown.
            if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                CustomToast.showShort(response.getMsg());
            } else {
                CustomToast.showShort("关注失败");
            }
            return;
        }
        CustomToast.showShort("关注成功！");
        // The followee is stored before the event is posted, so any subscriber that reads
        // UserManager already finds it.
        UserManager.getInstance().addFollowee(this.user.getSuid());
        EventBusHelper.post(new FollowEvent(1, this.user));
    }

    @Override // com.melnodex.oldboy.network.Callbacks.ResponseCallback
    public void onStart() {
    }
}
