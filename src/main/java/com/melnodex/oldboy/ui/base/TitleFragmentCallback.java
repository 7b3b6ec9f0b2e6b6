/*
 * Play state observer that holds a BaseTitleFrg and reads its playController whenever
 * onPlayStateChanged fires.
 */
package com.melnodex.oldboy.ui.base;

import com.melnodex.oldboy.listener.PlayObserver;
import com.melnodex.oldboy.ui.controller.PlayControlPanel;

class TitleFragmentCallback extends PlayObserver {
    final BaseTitleFrg titleFragment;

    TitleFragmentCallback(BaseTitleFrg fragment) {
        titleFragment = fragment;
    }

    @Override
    public void onPlayStateChanged(boolean result) {
        PlayControlPanel controller = titleFragment.playController;
    }
}
