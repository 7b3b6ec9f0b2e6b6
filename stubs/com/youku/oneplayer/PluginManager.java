// Stand-in for the video platform SDK's plugin manager behind PlayerContext.getPluginManager() (not served; small and
// real): builds plugins from their configs through creators and keeps them by name.
package com.youku.oneplayer;

import com.youku.oneplayer.api.Plugin;
import com.youku.oneplayer.api.PluginCreator;
import com.youku.oneplayer.config.PluginConfig;

import java.util.LinkedHashMap;
import java.util.Map;

public class PluginManager {
    private final PlayerContext playerContext;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();

    PluginManager(PlayerContext playerContext) {
        this.playerContext = playerContext;
    }

    /** Creates each enabled plugin that has a creator, in config order; returns how many were created. */
    public int createPlugins(Map<String, PluginConfig> configs, Map<String, PluginCreator> creators) {
        int created = 0;
        for (PluginConfig config : configs.values()) {
            PluginCreator creator = creators.get(config.getName());
            if (config.isEnable() && creator != null && !plugins.containsKey(config.getName())) {
                Plugin plugin = creator.create(playerContext, config);
                if (plugin != null) {
                    plugins.put(config.getName(), plugin);
                    created++;
                }
            }
        }
        return created;
    }

    public boolean hasPlugin(String name) {
        return plugins.containsKey(name);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }
}
