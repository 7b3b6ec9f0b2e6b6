/*
 * Handles a row tap: notifies the adapter's item listener if one is set, then always plays the
 * adapter's own bean, not the tapped item, at the tapped position.
 */
package com.melnodex.oldboy.test;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;
    final int position;

    ItemClickListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemListener != null) {
            adapter.itemListener.onItemClick(v, adapter.getItem(position), position);
        }
        adapter.playVideo(adapter.bean, position);
    }
}
