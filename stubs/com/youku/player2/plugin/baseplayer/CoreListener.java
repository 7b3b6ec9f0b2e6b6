// Glue of the video platform SDK's player2 (small and real): hands the player's new video info to the base player plugin.
package com.youku.player2.plugin.baseplayer;

import com.youku.playerservice.PlayEventListener;
import com.youku.playerservice.data.PlaybackInfo;

public class CoreListener implements PlayEventListener {
    private final BasePlayerPlugin plugin;

    public CoreListener(BasePlayerPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onVideoInfoReady(PlaybackInfo videoData) {
        plugin.postVideoUrlInfo(videoData);
    }
}
