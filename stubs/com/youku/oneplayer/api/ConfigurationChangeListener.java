// Stand-in for the video platform SDK's com.youku.oneplayer.api.ConfigurationChangeListener (not served; small and real).
package com.youku.oneplayer.api;

import android.content.res.Configuration;

public interface ConfigurationChangeListener {
    void onConfigurationChanged(Configuration newConfig);
}
