// Stand-in for the video platform SDK's com.youku.oneplayer.ModeManager (not served; small and real): reads the
// player's modes from the sticky bus events and requests screen-mode changes.
package com.youku.oneplayer;

import com.youku.kubus.Event;

public class ModeManager {
    public static final int SCREEN_SMALL = 0;
    public static final int SCREEN_FULL = 1;
    public static final int SCREEN_VERTICAL_FULL = 2;

    /** The last posted screen mode (OrientationController posts it sticky); 0 before any. */
    public static int getScreenMode(PlayerContext playerContext) {
        Event event = playerContext.getEventBus().getStickyEvent("kubus://player/notification/on_screen_mode_changed");
        return event != null && event.data instanceof Integer ? (Integer) event.data : SCREEN_SMALL;
    }

    public static boolean isSmallScreen(PlayerContext playerContext) {
        return getScreenMode(playerContext) == SCREEN_SMALL;
    }

    public static boolean isFullScreen(PlayerContext playerContext) {
        return getScreenMode(playerContext) == SCREEN_FULL;
    }

    public static boolean isVerticalFullScreen(PlayerContext playerContext) {
        return getScreenMode(playerContext) == SCREEN_VERTICAL_FULL;
    }

    public static boolean isLockScreen(PlayerContext playerContext) {
        return isStickyTrue(playerContext, "kubus://player/notification/on_screen_lock_state_changed");
    }

    public static boolean isDlna(PlayerContext playerContext) {
        return isStickyTrue(playerContext, "kubus://dlna/notification/on_dlna_mode_change");
    }

    /** Asks for mode 0 small, 1 full, 2 vertical full (OrientationController carries it out). */
    public static void changeScreenMode(PlayerContext playerContext, int mode) {
        Event event = new Event("kubus://player/request/screen_mode_change");
        event.data = mode;
        playerContext.getEventBus().post(event);
    }

    private static boolean isStickyTrue(PlayerContext playerContext, String type) {
        Event event = playerContext.getEventBus().getStickyEvent(type);
        return event != null && Boolean.TRUE.equals(event.data);
    }
}
