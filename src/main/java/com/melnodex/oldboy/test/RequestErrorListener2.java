/*
 * Error callback that shows a fixed request-error toast for any response and reads nothing from
 * it.
 */
package com.melnodex.oldboy.test;

import com.melnodex.oldboy.base.http.HttpResponse2;
import com.melnodex.oldboy.network.Callbacks;
import com.melnodex.oldboy.ui.widget.CustomToast;

class RequestErrorListener2 implements Callbacks.ErrorCallback {
    final MvPluginView owner;

    RequestErrorListener2(MvPluginView mvPluginView) {
        this.owner = mvPluginView;
    }

    @Override
    public void onError(HttpResponse2 response) {
        CustomToast.showShort("请求出错");
    }
}
