package com.melnodex.oldboy.video.controller;

import lib.core.utils.timer.TickTimer;

class TickListener implements TickTimer.OnTickListener {
    final VideoPlayController controller;
    TickListener(VideoPlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onTick(TickTimer timer) {
        // Cancels unless mode is 1, not casting and playState is 2. The 25-tick check below
        // is skipped on this tick.
        if (controller.mode != 1 || controller.casting || controller.playState != 2) {
            timer.stop();
            return;
        }
        if (timer.getTickCount() >= 25) {
            timer.stop();
            controller.forcePortrait();
        }
    }
}
