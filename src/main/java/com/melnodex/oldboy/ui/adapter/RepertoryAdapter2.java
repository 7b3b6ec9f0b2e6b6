/*
 * Binds each UsbFile in the list to Android's stock one-line row, showing its name, and gives
 * every row the base adapter's shared click listener.
 */
package com.melnodex.oldboy.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mjdev.libaums.fs.UsbFile;
import com.melnodex.oldboy.ui.base.adapter.BaseListAdapter;

/**
 * File names of a folder on the USB drive.
 */
public class RepertoryAdapter2 extends BaseListAdapter<UsbFile> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        // getItem may return null, and the name is then blanked so that a reused row keeps no old
        // name.
        UsbFile file = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(file == null ? "" : file.getName());
        convertView.setOnClickListener(clickListener);
        return convertView;
    }
}
