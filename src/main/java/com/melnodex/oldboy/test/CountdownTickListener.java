/*
 * Counts the owner's mCountDownSeconds down by one per tick and shows the seconds left before the
 * next item plays. The first tick that finds zero or less plays the next item, if a controller
 * exists, and stops the timer.
 */
package com.melnodex.oldboy.test;

import lib.core.utils.timer.TickTimer;

class CountdownTickListener implements TickTimer.OnTickListener {
    final MvPluginView owner;

    CountdownTickListener(MvPluginView mvPluginView) {
        this.owner = mvPluginView;
    }

    @Override
    public void onTick(TickTimer timer) {
        if (this.owner.mCountDownSeconds <= 0) {
            if (this.owner.mPlayerController != null) {
                this.owner.mPlayerController.playNext();
            }

            timer.stop();
        } else {
            // Starting from 3, three ticks show 2, 1 and 0, and the fourth tick plays the next
            // item.
            this.owner.mCountDownSeconds -= 1;
            this.owner.mPlayNextTip.setText(this.owner.mCountDownSeconds + "秒后自动播放下一首");
        }

    }
}
