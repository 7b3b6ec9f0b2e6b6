// Stand-in for the video platform SDK's window helper behind PlayerContext.getWindowHelper() (not served; small and
// real): the host forwards Activity.onWindowFocusChanged to the listeners.
package com.youku.oneplayer;

import com.youku.openplayerbase.plugin.lifecycle.LifecycleListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WindowHelper {
    private final List<LifecycleListener> listeners = new CopyOnWriteArrayList<>();

    public void addWindowFocusChangeListener(LifecycleListener listener) {
        listeners.add(listener);
    }

    public void removeWindowFocusChangeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    public void dispatchWindowFocusChanged(boolean hasFocus) {
        for (LifecycleListener listener : listeners) {
            listener.onWindowFocusChanged(hasFocus);
        }
    }
}
