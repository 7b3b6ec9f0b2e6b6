/*
 * JSON success callback for the channel request; like YkShortChannelCallback, it passes the
 * response string straight to setYkData.
 */
package com.melnodex.oldboy.ui.view.youku;

import com.melnodex.oldboy.network.Callbacks;

class YkShortChannelSuccessCallback implements Callbacks.JsonSuccessCallback<String> {
    final YkShortChannelFrg frg;
    YkShortChannelSuccessCallback(YkShortChannelFrg frg){
        this.frg=frg;
    }
    @Override
    public void onSuccess(String response) {
        frg.setYkData(response);
    }
}
