/*
 * Forwards every broadcast it receives to the notification controller given at construction, which
 * checks the action, token and flag itself before acting.
 */
package com.melnodex.oldboy.ui.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that handles the clicks on the notification's buttons.
 */
class ToggleReceiver extends BroadcastReceiver {
    final MediaNotificationController controller;

    ToggleReceiver(MediaNotificationController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        controller.handleToggleIntent(intent);
    }
}
