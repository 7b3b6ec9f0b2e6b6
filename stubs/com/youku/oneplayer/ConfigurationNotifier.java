// Stand-in for the video platform SDK's configuration notifier behind PlayerContext.getConfigurationNotifier() (not
// served; small and real): the host forwards Activity.onConfigurationChanged to the listeners.
package com.youku.oneplayer;

import android.content.res.Configuration;

import com.youku.oneplayer.api.ConfigurationChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigurationNotifier {
    private final List<ConfigurationChangeListener> listeners = new CopyOnWriteArrayList<>();

    public void addConfigurationChangeListener(ConfigurationChangeListener listener) {
        listeners.add(listener);
    }

    public void removeConfigurationChangeListener(ConfigurationChangeListener listener) {
        listeners.remove(listener);
    }

    public void dispatchConfigurationChanged(Configuration newConfig) {
        for (ConfigurationChangeListener listener : listeners) {
            listener.onConfigurationChanged(newConfig);
        }
    }
}
