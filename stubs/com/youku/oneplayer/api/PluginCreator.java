// Stand-in for the video platform SDK's com.youku.oneplayer.api.PluginCreator (not served; small and real): builds a plugin by config name.
package com.youku.oneplayer.api;

import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig;

public interface PluginCreator {
    Plugin create(PlayerContext playerContext, PluginConfig config);
}
