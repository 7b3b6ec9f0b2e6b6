/*
 * Handles the response to an unfollow request: parses it as a BaseResponse, shows a toast for a
 * parse failure, a server rejection or success, and only on success removes the user from
 * UserManager's followees and posts FollowEvent(2, user).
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

final class UnfollowCallback implements Callbacks.ResponseCallback<String> {

    final UserBean userBean;

    UnfollowCallback(UserBean userBean) {
        this.userBean = userBean;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String response) {
        BaseResponse baseResponse;
        // A parse exception is logged with the raw response and reported with the fixed fallback
        // message.
        try {
            baseResponse = JSON.parseObject(response, BaseResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.error("PostAttentionCtrl", "onRemoteResult: response = " + response);
            CustomToast.showShort("取消关注失败");
            return;
        }
        if (baseResponse == null || !baseResponse.isSuccess()) {
            // A null body or a non-success flag shows the server message when present, otherwise
            // the same fallback.
            String msg = baseResponse == null ? null : baseResponse.getMsg();
            if (!TextUtils.isEmpty(msg)) {
                CustomToast.showShort(msg);
            } else {
                CustomToast.showShort("取消关注失败");
            }
            return;
        }
        CustomToast.showShort("取消关注成功！");
        // 取消关注成功
        UserManager.getInstance().removeFollowee(userBean.getSuid());
        // Removal runs before the event is posted, so UserManager already reflects the unfollow
        // when the event goes out.
        EventBusHelper.post(new FollowEvent(2,userBean));

    }
}
