// Glue of the video platform SDK's openplayerbase (small and real): told when the activity window gains or loses focus.
package com.youku.openplayerbase.plugin.lifecycle;

public interface LifecycleListener {
    void onWindowFocusChanged(boolean hasFocus);
}
