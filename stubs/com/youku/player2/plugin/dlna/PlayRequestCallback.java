// Glue of the DLNA plugin (small and real): the answer of PlayRequester for one projection request. Picks the
// stream: the MP4 CDN URL of the best definition for MP4 devices, else the m3u8 URL of the synced definition.
package com.youku.player2.plugin.dlna;

import com.youku.multiscreen.Client;
import com.youku.player2.data.VideoUrlInfo;
import com.youku.playerservice.util.DefinitionUtil;

class PlayRequestCallback {
    private final DlnaPlugin2 plugin;
    private final PlayCallback callback;
    private final int position;
    private final boolean isPreloadMp4;
    private final Client dev;

    PlayRequestCallback(DlnaPlugin2 plugin, PlayCallback callback, int position, boolean isPreloadMp4, Client dev) {
        this.plugin = plugin;
        this.callback = callback;
        this.position = position;
        this.isPreloadMp4 = isPreloadMp4;
        this.dev = dev;
    }

    void onSuccess(VideoUrlInfo info) {
        String definition;
        String url;
        if (isPreloadMp4) {
            int type = plugin.getPreferredDefinitionType();
            definition = DefinitionUtil.toStreamType(type);
            url = plugin.pickCdnUrl(info, info.getPlayerData().getCurrentLangCode(), plugin.definitionName(type));
        } else {
            definition = plugin.syncDefinition(info);
            url = info.getStreamUrl(DlnaPlugin2.indexOfStreamType(info.getPlayerData(), definition));
        }
        callback.onPlay(dev, info, url, definition, position);
    }

    void onFailure() {
        callback.onFail();
    }
}
