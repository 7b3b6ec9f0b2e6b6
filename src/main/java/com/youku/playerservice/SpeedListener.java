/*
 * Relays the native player's network-speed callbacks as onInfo calls to every PlayStatsListener
 * held by PlayerController. Each callback has its own info code. Income and speed updates pass
 * their number in the first integer argument, while the speed result object goes in the object
 * slot.
 */
package com.youku.playerservice;

import com.youku.uplayer.OnNetworkSpeedPerMinute;

class SpeedListener implements OnNetworkSpeedPerMinute {
    final PlayerController player;

    SpeedListener(final PlayerController player) {
        this.player = player;
    }

    @Override
    public void onNetWorkIncome(int convertSpeed) {
        for (PlayStatsListener listener : player.playStatsListeners)
            listener.onInfo(60001, convertSpeed, 0, null, 0);
    }

    @Override
    public void onNetWorkSpeed(Object result) {
        for (PlayStatsListener listener : player.playStatsListeners)
            listener.onInfo(60002, 0, 0, result, 0);
    }

    @Override
    public void onSpeedUpdate(int speed) {
        for (PlayStatsListener listener : player.playStatsListeners)
            listener.onInfo(2300, speed, 0, null, 0);
    }
}
