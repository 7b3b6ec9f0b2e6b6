// Glue of the DLNA device picker plugin (small and real): hands the picked renderer to the plugin, then tells it
// the picker closed.
package com.youku.player2.plugin.dlnadevicepicker;

import com.youku.multiscreen.Client;
import com.yunos.tvhelper.ui.bridge.UiBridgeDef;

class DevpickerListener implements UiBridgeDef.IDevpickerListener {
    private final DlnaPickerListener picker;

    DevpickerListener(DlnaPickerListener picker) {
        this.picker = picker;
    }

    @Override
    public void onDevsSelected(Client dev) {
        if (dev != null) {
            picker.onDeviceSelected(dev);
        }
        picker.dismiss();
    }
}
