/*
 * Error callback for the login request: whatever the error, it shows a short toast saying the
 * server connection failed and asking the user to retry.
 */
package com.melnodex.oldboy.ui.view.user;

import com.melnodex.oldboy.base.http.HttpResponse2;
import com.melnodex.oldboy.network.Callbacks;
import com.melnodex.oldboy.ui.widget.CustomToast;

class LoginErrorListener implements Callbacks.ErrorCallback {
    final UserLoginFrg loginFrg;

    LoginErrorListener(UserLoginFrg frg) {
        loginFrg = frg;
    }

    @Override
    public void onError(HttpResponse2 error) {
        CustomToast.showShort("服务器连接失败,请重试");
    }
}
