/*
 * Handles a device click while the adapter is searching. Row 0 is then the status row, so it
 * reports devices[position - 1]. Nothing happens if no listener is set.
 */
package com.melnodex.oldboy.ui.adapter;

import android.view.View;

class DeviceHeaderClickListener implements View.OnClickListener {

    final DeviceListAdapter adapter;
    final int position;

    DeviceHeaderClickListener(DeviceListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onDeviceSelected(adapter.devices.get(position - 1));
        }
    }
}
