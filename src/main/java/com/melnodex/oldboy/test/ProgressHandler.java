/*
 * Each message moves the owner's mLoadingTick one step, using mLandscape as the direction flag. It
 * mirrors the tick into the loading seek bar and queues the next step on mTipHandler, so the loop
 * continues only while mTipHandler is non-null.
 */
package com.melnodex.oldboy.test;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
    final MvPluginView owner;

    ProgressHandler(MvPluginView mvPluginView) {
        this.owner = mvPluginView;
    }

    // Bounces the loading progress between 0 and 90, one step every 70 ms
    @Override
    public void handleMessage(Message msg) {
        if (owner.mLoadingTick == 0) {
            owner.mLandscape = false;
        }

        if (owner.mLoadingTick == 90) {
            owner.mLandscape = true;
        }

        // Direction flips only at exactly 0 and 90: reaching 90 sets the flag, so the next values
        // are 89, 88 and so on down to 0.
        if (!owner.mLandscape) {
            ++owner.mLoadingTick;
        } else {
            --owner.mLoadingTick;
        }

        if (owner.mLoadingSeekBar != null) {
            owner.mLoadingSeekBar.setProgress(owner.mLoadingTick);
        }

        if (owner.mTipHandler != null) {
            owner.mTipHandler.sendEmptyMessageDelayed(0, 70L);
        }

    }
}
