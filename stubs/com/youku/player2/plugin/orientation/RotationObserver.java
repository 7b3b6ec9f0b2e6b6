// Glue of the video platform SDK's player2 (small and real): follows the system auto-rotate switch.
package com.youku.player2.plugin.orientation;

import android.database.ContentObserver;
import android.os.Handler;

public class RotationObserver extends ContentObserver {
    private final OrientationController controller;

    public RotationObserver(OrientationController controller, Handler handler) {
        super(handler);
        this.controller = controller;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (controller.isAutoRotateEnabled(controller.activity)) {
            controller.enableOrientationListener();
        } else {
            controller.disableOrientationListener();
        }
    }
}
