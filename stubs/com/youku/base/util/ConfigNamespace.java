// Stand-in for the video platform SDK's com.youku.base.util.ConfigNamespace (remote config, not served): the config namespace of the player; the stand-in config centre has one.
package com.youku.base.util;

public class ConfigNamespace {
    public static String get(boolean useLanguageFilter) {
        return "player_common_config";
    }
}
