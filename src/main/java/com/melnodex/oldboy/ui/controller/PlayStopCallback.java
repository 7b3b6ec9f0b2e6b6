/*
 * Player action that hands the local flag and bean captured at construction to a callback's
 * onSwitch. PlayControlPanel answers by showing the bean's title and artist and zeroing the time.
 */
package com.melnodex.oldboy.ui.controller;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.media.MediaEvents;

class PlayStopCallback implements MainPlayController.PlayerAction {
    PlayStopCallback(MainPlayListener mainPlayListener, boolean isLocal, CommonBean bean) {
        mainListener = mainPlayListener;
        islocal = isLocal;
        this.bean = bean;
    }
    final MainPlayListener mainListener;
    final boolean islocal;
    final CommonBean bean;
    /**
     * 通知回调切换播放内容
     */
    @Override
    public void accept(MediaEvents.PlayerCallback playerCallback) {
        if (playerCallback != null) {
            playerCallback.onSwitch(islocal, bean);
        }
    }
}
