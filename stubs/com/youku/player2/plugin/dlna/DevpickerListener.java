// Glue of the DLNA plugin (small and real): the renderer picked in the device picker is projected to.
package com.youku.player2.plugin.dlna;

import com.youku.multiscreen.Client;
import com.yunos.tvhelper.ui.bridge.UiBridgeDef;

class DevpickerListener implements UiBridgeDef.IDevpickerListener {
    private final DlnaPlugin plugin;

    DevpickerListener(DlnaPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onDevsSelected(Client dev) {
        if (dev != null) {
            plugin.startProjection(dev);
        }
    }
}
