/*
 * Network error callback for the test fragment: every failure shows the same short toast, whatever
 * the response holds.
 */
package com.melnodex.oldboy.test;

import com.melnodex.oldboy.base.http.HttpResponse2;
import com.melnodex.oldboy.network.Callbacks;
import com.melnodex.oldboy.ui.widget.CustomToast;

class RequestErrorListener implements Callbacks.ErrorCallback {
    final TestVideoFrg fragment;

    RequestErrorListener(TestVideoFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(HttpResponse2 request) {
        CustomToast.showShort("请求出错");
    }
}
