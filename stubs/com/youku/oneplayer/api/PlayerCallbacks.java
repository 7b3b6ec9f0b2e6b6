// Stand-in for the video platform SDK's com.youku.oneplayer.api.PlayerCallbacks (not served; small and real): lets a
// listener hold back a player callback (e.g. until the activity resumes).
package com.youku.oneplayer.api;

import com.youku.playerservice.DeferredAction;

public interface PlayerCallbacks {
    void deferCallback(DeferredAction action);
}
