// Glue of the DLNA plugin (small and real): what the panel's SDK callbacks ask of DlnaPanelView.
package com.youku.player2.plugin.dlna;

import com.youku.oneplayer.PlayerContext;

public interface DlnaPanelHost {
    void showDefinitionsPopup();

    PlayerContext getPanelPlayerContext();
}
