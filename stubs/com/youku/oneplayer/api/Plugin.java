// Stand-in for the video platform SDK's com.youku.oneplayer.api.Plugin (not served; small and real): a player plugin.
package com.youku.oneplayer.api;

public interface Plugin {
    String getName();

    boolean isActive();

    boolean isAttached();
}
