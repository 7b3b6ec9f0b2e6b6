// Stand-in for the video platform's remote config centre (Orange; not served): THE lookup com.youku.player.log.ConfigManager.getInstance().getConfig(namespace, key, def) answers def.
package com.youku.player.log;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public String getConfig(String namespace, String key, String def) {
        return def;
    }
}
