/*
 * Response callback for a channel request: it hands the raw response string to the fragment's
 * setYkData, and onStart does nothing.
 */
package com.melnodex.oldboy.ui.view.youku;

import com.melnodex.oldboy.network.Callbacks;

class YkShortChannelCallback implements Callbacks.ResponseCallback<String> {
    final YkShortChannelFrg frg;
    YkShortChannelCallback(YkShortChannelFrg frg){
        this.frg=frg;
    }
    @Override
    public void onSuccess(String response) {
        frg.setYkData(response);
    }

    @Override
    public void onStart() {

    }
}
