// Glue of the DLNA plugin (small and real): a definition picked for the projection is posted as
// on_change_dlna_quality with its stream type (the rank DlnaPlugin2 uses as stream type).
package com.youku.player2.plugin.dlna;

import com.youku.kubus.Event;
import com.youku.oneplayer.PlayerContext;
import com.yunos.tvhelper.ui.bridge.UiBridgeDef;

class DefinitionsPickerListener implements UiBridgeDef.IProjDefinitionsPickerListener {
    private final DlnaPanelHost host;

    DefinitionsPickerListener(DlnaPanelHost host) {
        this.host = host;
    }

    @Override
    public void onPickDefinition(String definition) {
        PlayerContext playerContext = host.getPanelPlayerContext();
        Event event = new Event("kubus://dlna/notification/on_change_dlna_quality");
        event.data = DlnaPlugin2.indexOfStreamType(playerContext.getPlayer().getVideoData(), definition);
        playerContext.getEventBus().post(event);
    }
}
