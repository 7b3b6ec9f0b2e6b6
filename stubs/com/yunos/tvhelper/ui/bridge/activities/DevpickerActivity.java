// Stand-in for the TV-helper SDK's device picker com.yunos.tvhelper.ui.bridge.activities.DevpickerActivity
// (not served): open() shows a dialog listing the media renderers found (a new search runs while it is open).
package com.yunos.tvhelper.ui.bridge.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ArrayAdapter;

import com.youku.multiscreen.Client;
import com.yunos.tvhelper.ui.bridge.UiBridgeDef;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

public class DevpickerActivity {
    public static void open(Activity activity, final UiBridgeDef.IDevpickerListener listener) {
        final DlnaApiBu.Devs devs = DlnaApiBu.api().devs();
        final ArrayAdapter<Client> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        adapter.addAll(devs.devs());
        final DlnaPublic.IDlnaDevsListener refresh = () -> {
            adapter.clear();
            adapter.addAll(devs.devs());
        };
        final Client[] picked = new Client[1];
        new AlertDialog.Builder(activity)
                .setTitle("选择投屏设备")
                .setAdapter(adapter, (dialog, which) -> picked[0] = adapter.getItem(which))
                .setOnDismissListener(dialog -> {
                    devs.unregisterListenerIf(refresh);
                    listener.onDevsSelected(picked[0]);
                })
                .show();
        devs.registerListener(refresh);
    }
}
