/*
 * Error path for the channel request: it puts the fragment in state 3 and shows a short "load
 * failed" toast, whatever the error holds.
 */
package com.melnodex.oldboy.ui.view.youku;

import com.melnodex.oldboy.base.http.HttpResponse2;
import com.melnodex.oldboy.network.Callbacks;
import com.melnodex.oldboy.ui.widget.CustomToast;

class YkShortChannelErrorCallback implements Callbacks.ErrorCallback {
    final YkShortChannelFrg frg;
    YkShortChannelErrorCallback(YkShortChannelFrg frg){
        this.frg=frg;
    }
    @Override
    public void onError(HttpResponse2 error) {
        frg.setState(3);
        CustomToast.showShort("加载失败");
    }
}
