// Glue of the DLNA plugin (small and real): a started projection shows the DLNA panel, a failed one reports idle,
// an ended one hides the panel.
package com.youku.player2.plugin.dlna;

import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

class DlnaProjListener implements DlnaPublic.IDlnaProjListener {
    private final DlnaPlugin2 plugin;

    DlnaProjListener(DlnaPlugin2 plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onProjReqResult(boolean success) {
        if (success) {
            plugin.listener.showDlnaPanel();
        } else {
            plugin.listener.onProjectionIdle();
        }
    }

    @Override
    public void onProjExit() {
        plugin.listener.hideDlnaPanel();
    }
}
