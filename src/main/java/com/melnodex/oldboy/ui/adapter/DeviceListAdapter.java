/*
 * Lists DLNA devices in a RecyclerView with at most one status row. While searching, row 0 is a
 * searching row and the devices follow from row 1. Once searching stops, a null or empty list
 * gives a single not-found row; otherwise the devices start at row 0. The two click listener
 * classes apply the matching index shift and report the chosen device. setDevices and setSearching
 * each trigger a full refresh, so the row count and the binding switch modes together.
 */
package com.melnodex.oldboy.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.device.dlna.DlnaDevice;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceViewHolder> {

    public interface OnDeviceSelectedListener {
        void onDeviceSelected(DlnaDevice device);
    }

    /**
     * Starts as true, so a new adapter shows the searching row before any device has arrived.
     */
    private boolean searching = true;
    /**
     * Package-visible so the two click listener classes can read the listener and the device list.
     */
    OnDeviceSelectedListener listener;
    List<DlnaDevice> devices;
    private Context context;

    public DeviceListAdapter(final Context context, final List<DlnaDevice> data) {
        this.context = context;
        devices = data;
    }

    @Override
    public int getItemCount() {
        // While searching, a status row comes first; with no device, the not-found row is the only
        // one. A null device list counts as zero devices.
        int count = devices == null ? 0 : devices.size();
        return searching || count == 0 ? count + 1 : count;
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        // Example while searching with two devices: rows 0, 1 and 2 show the searching text,
        // devices[0] and devices[1].
        if (searching) {
            if (position == 0) {
                holder.titleView.setText(R.string.searching_device);
                holder.selectedIcon.setVisibility(View.GONE);
                // Status rows clear the click listener, because a recycled holder may still hold
                // one from a device row.
                holder.itemView.setOnClickListener(null);
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.upload_text_color));
            } else {
                DlnaDevice device = devices.get(position - 1);
                holder.titleView.setText(device.getName());
                // A selected device is shown in blue with its icon. Other devices use the normal
                // text color and have no icon.
                holder.titleView.setTextColor(device.isSelected() ? ContextCompat.getColor(context, R.color.btn_text_color_blue) : ContextCompat.getColor(context, R.color.upload_text_color));
                holder.selectedIcon.setVisibility(device.isSelected() ? View.VISIBLE : View.GONE);
                holder.itemView.setOnClickListener(new DeviceHeaderClickListener(this, position));
            }
        } else {
            // When not searching and the list is empty, getItemCount returns 1, so this is the
            // only row bound.
            if (devices == null || devices.size() == 0) {
                holder.titleView.setText(R.string.unfind_device);
                holder.selectedIcon.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(null);
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.upload_text_color));
            } else {
                DlnaDevice device = devices.get(position);
                holder.titleView.setText(device.getName());
                holder.titleView.setTextColor(device.isSelected() ? ContextCompat.getColor(context, R.color.btn_text_color_blue) : ContextCompat.getColor(context, R.color.upload_text_color));
                holder.selectedIcon.setVisibility(device.isSelected() ? View.VISIBLE : View.GONE);
                holder.itemView.setOnClickListener(new DeviceItemClickListener(this, position));
            }
        }
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_device, parent, false);
        return new DeviceViewHolder(view);
    }


    /**
     * Stores the list reference as given. Later changes the caller makes to the list appear at the
     * next bind.
     */
    public void setDevices(List<DlnaDevice> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    public boolean isSearching() {
        return searching;
    }

    /**
     * Calls with the current value return early and do not refresh.
     */
    public void setSearching(boolean searching) {
        if (this.searching == searching) {
            return;
        }
        this.searching = searching;
        notifyDataSetChanged();
    }

    public void setListener(OnDeviceSelectedListener listener) {
        this.listener = listener;
    }


}
