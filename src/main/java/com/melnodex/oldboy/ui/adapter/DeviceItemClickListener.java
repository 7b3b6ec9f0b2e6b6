/*
 * Handles a device click when the adapter is not searching. Rows then map directly to
 * devices[position], and nothing happens if no listener is set.
 */
package com.melnodex.oldboy.ui.adapter;

import android.view.View;

class DeviceItemClickListener implements View.OnClickListener {

    final DeviceListAdapter adapter;
    final int position;

    DeviceItemClickListener(DeviceListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onDeviceSelected(adapter.devices.get(position));
        }
    }
}
