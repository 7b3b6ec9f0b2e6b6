/*
 * Full-height popup that lists DLNA devices for casting. Its views are bound once, through
 * setupWindow in the constructor, and the owner then drives it through setters. setDevices and
 * setDlnaManager feed the DeviceListAdapter, setScanning keeps the adapter's searching state in
 * step with the refresh icon's animation, and setNetState switches between the device list and a
 * message. A click on refresh starts a search on the DLNAManager singleton unless a scan is marked
 * as running.
 */
package com.melnodex.oldboy.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.device.dlna.DLNAManager;
import com.melnodex.oldboy.device.dlna.DlnaDevice;
import com.melnodex.oldboy.ui.adapter.DeviceListAdapter;

import java.util.List;

public class CastScreenPopup extends BasePopupWindow implements View.OnClickListener {

    private RecyclerView deviceList;
    private DeviceListAdapter deviceAdapter;
    private ImageView refreshButton;
    private TextView netStateText;
    private View netStateView;
    private Button wifiSettingsButton;
    private ImageButton dismissButton;

    /**
     * True while a device scan is marked as running; only setScanning changes it, and onClick
     * reads it to avoid starting a second search.
     */
    private boolean scanning;

    public CastScreenPopup(Context context) {
        super(context,
                LayoutInflater.from(context).inflate(R.layout.view_cast_screen, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Starts as not scanning. setupWindow then runs bindViews, so the adapter and views exist once
        // the constructor returns.
        this.scanning = false;

        super.setupWindow();

        setAnimationStyle(R.style.RightFade);
    }

    /**
     * Repeated values are ignored, so the animation is never started or stopped twice in a row;
     * the refresh drawable must implement Animatable or the cast throws.
     */
    public void setScanning(boolean scanning) {
        if (this.scanning == scanning) {
            return;
        }

        this.scanning = scanning;

        deviceAdapter.setSearching(this.scanning);

        if (scanning) {
            ((Animatable) (refreshButton.getDrawable())).start();
        } else {
            ((Animatable) (refreshButton.getDrawable())).stop();
        }
    }

    public boolean isScanning() {
        return this.scanning;
    }

    @Override
    protected void bindViews(View root) {
        deviceList = root.findViewById(R.id.rv_device);
        deviceList.setLayoutManager(new LinearLayoutManager(super.context, LinearLayoutManager.VERTICAL, false));
        deviceAdapter = new DeviceListAdapter(super.context, null);

        deviceList.setAdapter(deviceAdapter);

        refreshButton = root.findViewById(R.id.bt_refresh_device);
        refreshButton.setOnClickListener(this);
        netStateView = root.findViewById(R.id.view_net_state);
        netStateText = root.findViewById(R.id.tv_net_state);
        wifiSettingsButton = root.findViewById(R.id.btn_setting_wifi);
        wifiSettingsButton.setOnClickListener(this);
        dismissButton = root.findViewById(R.id.bt_dismiss);
        dismissButton.setOnClickListener(new DismissClickListener(this));
    }

    /**
     * The DLNAManager is handed to the adapter as its listener.
     */
    public void setDlnaManager(DLNAManager dm) {
        deviceAdapter.setListener(dm);
    }

    public void setDevices(List<DlnaDevice> devices) {
        deviceAdapter.setDevices(devices);
    }

    /**
     * State 1 shows the device list and the refresh button. States 0 and 2 hide both and show the
     * message view, each with its own text, and any other value leaves the views unchanged.
     */
    public void setNetState(int state) {
        switch (state) {
            case 0:
                deviceList.setVisibility(View.GONE);
                netStateView.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.GONE);
                netStateText.setText(R.string.nonet_can_not_cast_screen);
                break;
            case 1:
                deviceList.setVisibility(View.VISIBLE);
                netStateView.setVisibility(View.GONE);
                refreshButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                deviceList.setVisibility(View.GONE);
                netStateView.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.GONE);
                netStateText.setText(R.string.mobilenet_can_not_cast_screen);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Refresh does nothing while scanning; the Wi-Fi button opens the system Wi-Fi settings
        // screen from the popup's context.
        switch (v.getId()) {
            case R.id.bt_refresh_device:
                if (!scanning) {
                    DLNAManager.getInstance().searchDevices();
                }
                break;
            case R.id.btn_setting_wifi:
                super.context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }
}
