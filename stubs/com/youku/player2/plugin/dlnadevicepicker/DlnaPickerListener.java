// Glue of the DLNA device picker plugin (small and real): what the picker's answer asks of the plugin.
package com.youku.player2.plugin.dlnadevicepicker;

import com.youku.multiscreen.Client;

public interface DlnaPickerListener {
    void onDeviceSelected(Client device);

    /** The picker closed. */
    void dismiss();
}
