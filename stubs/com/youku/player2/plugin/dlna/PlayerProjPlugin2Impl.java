// Glue of the DLNA plugin (small and real): the projection control panel's plugin; its definitions button opens
// the definitions picker of the panel.
package com.youku.player2.plugin.dlna;

import com.yunos.tvhelper.ui.bridge.UiBridgeDef;

class PlayerProjPlugin2Impl implements UiBridgeDef.IPlayerProjPlugin2 {
    private final DlnaPanelHost host;

    PlayerProjPlugin2Impl(DlnaPanelHost host) {
        this.host = host;
    }

    @Override
    public void onDefinitionsClick() {
        host.showDefinitionsPopup();
    }
}
