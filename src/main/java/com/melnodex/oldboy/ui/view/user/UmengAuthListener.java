/*
 * Receives the Umeng third-party authorization result on behalf of UserLoginFrg. onStart shows the
 * loading dialog, and cancel, complete and error each dismiss it; cancel and error also show a
 * toast. onComplete logs the result and sends an analytics event. It then maps WEIXIN to "weixin"
 * and QQ to "qq" and passes the uid, name and iconurl entries of the returned map to
 * submitThirdPartyLogin.
 */
package com.melnodex.oldboy.ui.view.user;

import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.oldboy.ui.widget.LoadingDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class UmengAuthListener implements UMAuthListener {

    final UserLoginFrg loginFrg;

    UmengAuthListener(UserLoginFrg loginFrg) {
        this.loginFrg = loginFrg;
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        LoadingDialog.dismissLoading();
        CustomToast.showShort("");
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        LoadingDialog.dismissLoading();
        DebugLog.error(UserLoginFrg.TAG, "umAuthListener onComplete");
        UmengInit.Ins_Analytics.sendEvent("EVENT_LOGIN_AUTH_OK", platform.getName());
        try {
            String type;
            if (platform == SHARE_MEDIA.WEIXIN) {
                type = "weixin";
            } else if (platform == SHARE_MEDIA.QQ) {
                type = "qq";
            } else {
                // Other platforms are ignored; the dialog has already been dismissed, so nothing
                // further happens.
                return;
            }
            String uid = data.get("uid");
            String name = data.get("name");
            String iconurl = data.get("iconurl");
            loginFrg.submitThirdPartyLogin(type, uid, name, iconurl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        t.printStackTrace();
        LoadingDialog.dismissLoading();
        CustomToast.showShort("");
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        LoadingDialog.showLoading(loginFrg.getHostActivity(), false);
    }
}
