// Glue of the video platform SDK's player2 (small and real): what the device-orientation sensor asks the controller to do.
package com.youku.player2.plugin.orientation;

public interface OrientationCallback {
    void scheduleLandscapeCheck();

    void scheduleReverseLandscapeCheck();

    void schedulePortraitCheck();

    void scheduleSensorCheck();

    void onNoOp();
}
