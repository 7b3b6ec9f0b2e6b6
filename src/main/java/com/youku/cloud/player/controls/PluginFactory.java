/*
 * Maps plugin names to one shared creator and builds the matching plugin when the player asks for
 * one by its configuration name.
 */
package com.youku.cloud.player.controls;

import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.Plugin;
import com.youku.oneplayer.api.PluginCreator;
import com.youku.oneplayer.config.PluginConfig;

import java.util.HashMap;

public class PluginFactory implements PluginCreator {
    /**
     * Private, so instances exist only through createPluginMap.
     */
    private PluginFactory() {

    }

    public static HashMap<String, PluginCreator> createPluginMap() {
        // One factory instance serves all six keys, because create picks the type from the config
        // name, not from the key it was registered under.
        PluginFactory factory = new PluginFactory();
        HashMap<String, PluginCreator> pluginFactoryMap = new HashMap<String, PluginCreator>();
        pluginFactoryMap.put("player_small_control", factory);
        pluginFactoryMap.put("player_water_mark", factory);
        pluginFactoryMap.put("advertisement", factory);
        pluginFactoryMap.put("advertisement_pause", factory);
        pluginFactoryMap.put("player_top", factory);
        pluginFactoryMap.put("no_playing_plugin", factory);

        return pluginFactoryMap;
    }

    @Override
    public Plugin create(PlayerContext playerContext, PluginConfig config) {
        // A null name makes the string switch throw a NullPointerException. A name outside the six
        // cases returns null.
        switch (config.getName()) {
            case "player_small_control":
                return new SmallControlPlugin(playerContext, config);
            case "no_playing_plugin":
                return new NoPlayingPlugin(playerContext, config);
            case "player_water_mark":
                return new WaterMarkPlugin(playerContext, config);
            case "advertisement":
                return new AdPlugin(playerContext, config);
            case "advertisement_pause":
                return new AdPausePlugin(playerContext, config);
            case "player_top":
                return new TopPlugin(playerContext, config);
        }

        return null;
    }
}
