package com.melnodex.oldboy.test;

import lib.core.utils.timer.TickTimer;

class PlayTimeListener implements TickTimer.OnTickListener {

    final MvPluginView owner;

    PlayTimeListener(MvPluginView mvPluginView) {
        this.owner = mvPluginView;
    }

    @Override
    public void onTick(TickTimer timer) {
        // Stopping here does not return, so the 25-tick check below still runs on the same tick.
        if (owner.mScreenMode != 1 ||
                owner.mCasting ||
                owner.mPlayState != 2) {
            timer.stop();
        }

        // After 25 ticks the expanded UI is collapsed.
        if (timer.getTickCount() >= 25) {
            timer.stop();
            owner.collapseIfExpanded();
        }

    }
}
