/*
 * Counts down to the next item on each tick. While nextCountdown is above zero it decrements and
 * updates playNextTip; the first tick that finds zero plays the next item and stops the timer.
 * Starting from 3, the text shows 2, 1, 0, and the fourth tick plays next.
 */
package com.melnodex.oldboy.video.controller;

import lib.core.utils.timer.TickTimer;

class CountdownTickListener implements TickTimer.OnTickListener {
    final VideoPlayController controller;
    CountdownTickListener(VideoPlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onTick(TickTimer timer) {
        if (controller.nextCountdown <= 0) {
            if (controller.playController != null) {
                controller.playController.playNext();
            }
            timer.stop();
        } else {
            controller.nextCountdown--;
            controller.playNextTip.setText(controller.nextCountdown + "秒后自动播放下一首");
        }
    }
}
