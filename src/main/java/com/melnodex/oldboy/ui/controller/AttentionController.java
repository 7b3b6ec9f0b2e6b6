/*
 * Follows and unfollows another user through asynchronous GET requests. Both public methods first
 * run the same guard (non-null user, logged in, not oneself), then hand success to a callback
 * object and handle failure inline with a log line and a toast.
 */
package com.melnodex.oldboy.ui.controller;

import android.text.TextUtils;

import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.event.EventBusHelper;
import com.melnodex.oldboy.event.message.FollowEvent;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.ui.widget.CustomToast;

public class AttentionController {


    private static final String TAG = "PostAttentionCtrl";

    public static void follow(UserBean userBean, int fromWhere) {
        if (!checkAttentionAllowed(userBean)) {
            return;
        }
        // Posts FollowEvent(3, user) before the request is sent, and only when UserManager does
        // not already list the user as followed; the error path below posts no event.
        if(!UserManager.getInstance().isFollowing(userBean.getSuid())){
            EventBusHelper.post(new FollowEvent(3,userBean));
        }
        RequestFactory.stringRequest().asyncGet(ApiUrls.follow(userBean.getSuid()),
                new FollowCallback(userBean),
                error -> {
                    DebugLog.error(TAG, "onError：" + (error != null ? error.errorMessage : "unknown,error"));
                    // Shows the server's error message when present, otherwise a fixed
                    // follow-failed message.
                    if (error != null && !TextUtils.isEmpty(error.errorMessage)) {
                        CustomToast.showShort(error.errorMessage);
                    } else {
                        CustomToast.showShort("关注失败");
                    }
                });
    }

    public static void unfollow(UserBean userBean, int fromWhere) {
        if (!checkAttentionAllowed(userBean)) {
            return;
        }
        // Unlike follow, no event is posted before the request; UnfollowCallback posts one only
        // after the server reports success.
        RequestFactory.stringRequest().asyncGet(ApiUrls.cancelFollow(userBean.getSuid()),
                new UnfollowCallback(userBean),
                error -> {
                    DebugLog.error(TAG, "onError：" + (error != null ? error.errorMessage : "unknown,error"));
                    if (error != null && !TextUtils.isEmpty(error.errorMessage)) {
                        CustomToast.showShort(error.errorMessage);
                    } else {
                        CustomToast.showShort("取消关注失败");
                    }
                });
    }

    /**
     * Checks stop at the first failure, each with its own toast: null user, then not logged in,
     * then the target being the current user.
     */
    private static boolean checkAttentionAllowed(UserBean userBean) {
        if (userBean == null) {
            CustomToast.showShort("获取用户信息失败");
            return false;
        } else if (!UserManager.getInstance().isLoggedIn()) {
            CustomToast.showShort("登录后才能关注哦");
            return false;
        } else if (UserManager.getInstance().isSameUser(userBean)) {
            CustomToast.showShort("对自己不能进行该操作哦");
            return false;
        }
        return true;
    }
}
