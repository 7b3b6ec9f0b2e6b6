// Glue of the video platform SDK's player2 (small and real): on a network change, Wi-Fi is announced and cellular gets the data tip.
package com.youku.player2.plugin.player3gTip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.youku.kubus.Event;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private final Player3gStrategy strategy;

    public NetworkChangeReceiver(Player3gStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The state at registration is not a change; the start of playback is gated by intercept.
        if (isInitialStickyBroadcast()) {
            return;
        }
        if (Player3gUtil.isWifi(context)) {
            strategy.playerContext.getEventBus().post(new Event("kubus://flow/notification/on_connect_wifi"));
        } else {
            strategy.checkAndPostPending();
        }
    }
}
