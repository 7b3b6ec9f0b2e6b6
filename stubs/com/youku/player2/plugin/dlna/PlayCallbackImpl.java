// Glue of the DLNA plugin (small and real): starts the projection of a resolved stream on the device; without a
// stream URL the projection is reported idle.
package com.youku.player2.plugin.dlna;

import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.youku.multiscreen.Client;
import com.youku.player2.data.VideoUrlInfo;
import com.youku.playerservice.data.PlaybackInfo;
import com.youku.playerservice.util.DefinitionUtil;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

class PlayCallbackImpl implements PlayCallback {
    private final DlnaPlugin2 plugin;

    PlayCallbackImpl(DlnaPlugin2 plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onPlay(Client dev, VideoUrlInfo info, String url, String definition, int position) {
        if (!StrUtil.isValidStr(url)) {
            onFail();
            return;
        }
        PlaybackInfo data = info.getPlayerData();
        DlnaPublic.DlnaProjReq req = new DlnaPublic.DlnaProjReq();
        req.mDev = dev;
        req.mUrl = url;
        req.mVid = data.getVid();
        req.mTitle = data.getVideoTitle();
        req.mDefinition = definition;
        req.mDefinitions = DefinitionUtil.listDefinitions(data);
        req.mStartPos = position;
        req.mDuration = data.getDurationMs();
        DlnaApiBu.api().proj().start(req);
    }

    @Override
    public void onFail() {
        plugin.listener.onProjectionIdle();
    }
}
