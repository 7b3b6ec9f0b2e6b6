// Stand-in for the video platform SDK's com.youku.oneplayer.PlayerRequest (not served; small and real): asks the bus and
// returns the answer's body (null when no handler answered).
package com.youku.oneplayer;

import com.youku.kubus.Event;

public class PlayerRequest {
    public static Object request(PlayerContext playerContext, Event event) {
        return playerContext.getEventBus().request(event).body;
    }
}
