// Sensor helper of the video platform SDK's player2 (small and real): turns the device angle into orientation changes for the callback.
package com.youku.player2.plugin.orientation;

import android.app.Activity;
import android.view.OrientationEventListener;

public class DeviceOrientationHelper extends OrientationEventListener {

    public enum DeviceOrientation {
        ORIENTATION_PORTRAIT, ORIENTATION_LANDSCAPE, ORIENTATION_REVERSE_LANDSCAPE, ORIENTATION_UNKNOWN
    }

    private final OrientationCallback callback;
    private DeviceOrientation current = DeviceOrientation.ORIENTATION_UNKNOWN;
    /** When set, the next orientation change is only recorded, not passed on. */
    public boolean skipNextChange;

    public DeviceOrientationHelper(Activity activity, OrientationCallback callback) {
        super(activity);
        this.callback = callback;
    }

    public void resetOrientation() {
        current = DeviceOrientation.ORIENTATION_UNKNOWN;
    }

    public void setOrientation(DeviceOrientation orientation) {
        current = orientation;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN) {
            return;
        }
        DeviceOrientation next;
        if (degrees > 330 || degrees < 30) {
            next = DeviceOrientation.ORIENTATION_PORTRAIT;
        } else if (degrees > 240 && degrees < 300) {
            next = DeviceOrientation.ORIENTATION_LANDSCAPE;
        } else if (degrees > 60 && degrees < 120) {
            next = DeviceOrientation.ORIENTATION_REVERSE_LANDSCAPE;
        } else {
            return;
        }
        if (next == current) {
            return;
        }
        current = next;
        if (skipNextChange) {
            skipNextChange = false;
            callback.onNoOp();
        } else if (next == DeviceOrientation.ORIENTATION_PORTRAIT) {
            callback.schedulePortraitCheck();
        } else if (next == DeviceOrientation.ORIENTATION_LANDSCAPE) {
            callback.scheduleLandscapeCheck();
        } else {
            callback.scheduleReverseLandscapeCheck();
        }
    }
}
