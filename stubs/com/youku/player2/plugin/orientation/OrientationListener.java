// Glue of the video platform SDK's player2 (small and real): told of the auto-rotate state on each screen-mode change.
package com.youku.player2.plugin.orientation;

public interface OrientationListener {
    void onAutoRotateChanged(boolean autoRotate);
}
