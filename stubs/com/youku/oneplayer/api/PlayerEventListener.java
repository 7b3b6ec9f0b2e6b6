// Stand-in for the video platform SDK's com.youku.oneplayer.api.PlayerEventListener (not served; small and real): the
// host's activity callbacks that PlayerEventPoster turns into bus events (the player's own ones are PlayerCallback's).
package com.youku.oneplayer.api;

import android.view.KeyEvent;

public interface PlayerEventListener {
    void postActivityCreate();

    void postActivityStart();

    void postActivityResume();

    void postActivityPause();

    void postActivityStop();

    void postActivityDestroy();

    /** True when a handler released the back-press event. */
    boolean dispatchBackPress();

    boolean dispatchKeyDown(int keyCode, KeyEvent event);

    void postMultiWindowModeChanged(boolean isMultiWindowMode);
}
