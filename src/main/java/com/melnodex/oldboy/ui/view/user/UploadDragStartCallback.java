/*
 * Gesture listener on UploadFrg's RecyclerView that starts dragging the long-pressed item through
 * uploadFrg.picTouchHelper; plain item clicks do nothing.
 */
package com.melnodex.oldboy.ui.view.user;

import android.support.v7.widget.RecyclerView;

import com.melnodex.oldboy.ui.widget.GestureItemTouchListener;

class UploadDragStartCallback extends GestureItemTouchListener {

    final UploadFrg uploadFrg;

    UploadDragStartCallback(UploadFrg uploadFrg, RecyclerView recyclerView) {
        super(recyclerView);
        this.uploadFrg = uploadFrg;
    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder vh) {
        // No drag while an upload is running, and none on the last position when the adapter has
        // an add button, since that position is treated as the button.
        if (uploadFrg.uploading || (uploadFrg.localDataAdapter.hasAddButton() && vh.getLayoutPosition() == uploadFrg.localDataAdapter.getItemCount() - 1))
            return;
        uploadFrg.picTouchHelper.startDrag(vh);
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder vh) {

    }
}
