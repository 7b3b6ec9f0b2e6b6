// Glue of the DLNA plugin (small and real): keeps the renderer search of the plugin alive; logs what was found.
package com.youku.player2.plugin.dlna;

import com.youku.player.log.PlayerLogger;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

class DlnaDevsListener implements DlnaPublic.IDlnaDevsListener {
    DlnaDevsListener(DlnaPlugin plugin) {
    }

    @Override
    public void onDevsChanged() {
        PlayerLogger.debug("goto", "dlna devices: " + DlnaApiBu.api().devs().devs().size());
    }
}
