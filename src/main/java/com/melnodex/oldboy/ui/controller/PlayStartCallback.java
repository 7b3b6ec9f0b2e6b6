/*
 * Player action that tells a callback the playing item has changed, passing the local flag and
 * bean captured at construction. PlayControlPanel answers by resetting its progress display.
 */
package com.melnodex.oldboy.ui.controller;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.media.MediaEvents;

class PlayStartCallback implements MainPlayController.PlayerAction {

    PlayStartCallback(MainPlayListener main, boolean isLocal, CommonBean bean) {
        mainListener = main;
        islocal = isLocal;
        this.bean = bean;
    }

    /**
     * 通知回调当前播放内容已变化
     */
    @Override
    public void accept(MediaEvents.PlayerCallback playerCallback) {
        if ((playerCallback != null)) {
            playerCallback.onMusicChanged(islocal, bean);
        }
    }

    final MainPlayListener mainListener;
    final boolean islocal;
    final CommonBean bean;
}
