/*
 * Success callback for the login request. It parses the raw response into a user result and stops
 * with a failure toast if that result is unusable. Otherwise it stores the user, notifies other
 * screens over the event bus, closes the login fragment, merges the cloud history list, logs an
 * analytics event and shows the server's message.
 */
package com.melnodex.oldboy.ui.view.user;

import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.mgr.CloudListMgr;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.data.parser.BaseResponseParser;
import com.melnodex.oldboy.event.EventBusHelper;
import com.melnodex.oldboy.event.message.CancelEvent;
import com.melnodex.oldboy.event.message.RefreshEvent;
import com.melnodex.oldboy.network.Callbacks;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.widget.CustomToast;

class LoginSuccessListener implements Callbacks.ResponseCallback<String> {
    final UserLoginFrg loginFrg;

    LoginSuccessListener(UserLoginFrg frg) {
        loginFrg = frg;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(final String response) {
        // A null parse result, a non-success flag and missing user data all lead to the same
        // "login failed" toast, so nothing below runs with a null user.
        BaseResponse<UserBean> resp = BaseResponseParser.getInstance().parseUserResponse(response);
        if (resp == null || !resp.isSuccess() || resp.getData() == null) {
            CustomToast.showShort("登入失败");
            return;
        }
        UserBean userBean = resp.getData();
        UserManager.getInstance().saveUserData(userBean);
        // The user data is saved before the cancel and refresh events are posted, so subscribers
        // that react to them can already read the logged-in user.
        EventBusHelper.post(new CancelEvent());
        EventBusHelper.post(new RefreshEvent());
        loginFrg.goBack();
        // Only the HISTORY list type is merged; the array form lets more list types be passed in
        // one call.
        CloudListMgr.getInstance().mergeCloudList(new CloudListMgr.ListType[]{
                CloudListMgr.ListType.HISTORY
        });
        // 登入成功
        UmengInit.Ins_Analytics.sendEvent("EVENT_LOGIN_SERVER_OK");
        CustomToast.showShort(resp.getMsg());
    }
}
