/*
 * Handles the login response received during splash: parses it into a user, stores that user
 * through UserManager and sends a launch-login analytics event.
 */
package com.melnodex.oldboy.ui.view;

import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.data.parser.BaseResponseParser;
import com.melnodex.oldboy.network.Callbacks;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;

class LoginResponseCallback implements Callbacks.ResponseCallback<String> {
    final SplashActivity splashActivity;

    LoginResponseCallback(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onSuccess(String response) {
        BaseResponse<UserBean> baseResponse = BaseResponseParser.getInstance().parseUserResponse(response);
        // A null parse result, an unsuccessful response or missing data is dropped silently, so
        // nothing is stored and no event is sent.
        if (baseResponse != null && baseResponse.isSuccess() && baseResponse.getData() != null) {
            UserManager.getInstance().saveUserData(baseResponse.getData());
            UmengInit.Ins_Analytics.sendEvent("EVENT_LAUNCH_LOGIN_OK");
        }
    }

    @Override
    public void onStart() {

    }
}
