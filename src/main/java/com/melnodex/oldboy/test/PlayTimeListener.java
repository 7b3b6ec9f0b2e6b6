package com.melnodex.oldboy.test;

import lib.core.utils.timer.TickTimer;

class PlayTimeListener implements TickTimer.OnTickListener {

    final MvPluginView owner;

    PlayTimeListener(MvPluginView mvPluginView) {
        this.owner = mvPluginView;
    }

    @Override
    public void onTick(TickTimer timer) {
        // Stopping here returns, so the 25-tick check below is skipped on this tick.
        if (owner.mScreenMode != 1 ||
                owner.mCasting ||
                owner.mPlayState != 2) {
            timer.stop();
            return;
        }

        // After 25 ticks the expanded UI is collapsed.
        if (timer.getTickCount() >= 25) {
            timer.stop();
            owner.collapseIfExpanded();
        }

    }
}
