// Stand-in for the video platform SDK's com.youku.cloud.player.controls.WaterMarkPlugin (small and
// real): the watermark plugin; nothing in the fragment gives it a mark, so it shows nothing.
package com.youku.cloud.player.controls;

import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig;
import com.youku.oneplayer.plugin.AbsPlugin;

public class WaterMarkPlugin extends AbsPlugin {
    public WaterMarkPlugin(PlayerContext playerContext, PluginConfig config) {
        super(playerContext, config);
    }
}
