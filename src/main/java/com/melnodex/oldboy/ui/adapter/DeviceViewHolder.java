/*
 * Holds the title text and selection icon of one device row, looked up by id once when the holder
 * is created, so a RecyclerView adapter can bind rows without repeating the lookups.
 */
package com.melnodex.oldboy.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.oldboy.R;

class DeviceViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public ImageView selectedIcon;

    public DeviceViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_device_title);
        selectedIcon = itemView.findViewById(R.id.iv_device_selected);
    }
}
