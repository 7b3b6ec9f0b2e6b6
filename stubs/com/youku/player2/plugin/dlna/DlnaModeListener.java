// Glue of the DLNA plugin (small and real): what DlnaPlugin2 and the panel ask of the DLNA plugin.
package com.youku.player2.plugin.dlna;

public interface DlnaModeListener {
    void hideDlnaPanel();

    void showDlnaPanel();

    /** The projection did not start or is no longer running. */
    void onProjectionIdle();

    /** The new video is the one already projecting. */
    void onSameVideo();
}
