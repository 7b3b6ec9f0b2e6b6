/*
 * Passes a click on to the adapter's item listener with the position fixed at construction; the
 * listener is read at click time and skipped when null.
 */
package com.melnodex.oldboy.ad.adapter;

import android.view.View;

class LoopPicClickListener implements View.OnClickListener {
    final LoopStreamPicAdapter adapter;
    final int position;

    LoopPicClickListener(LoopStreamPicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position);
        }
    }
}
