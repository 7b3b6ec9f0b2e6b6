/*
 * Keeps the last item of the upload fragment's tag list in place during drag reordering.
 * Long-press dragging is turned off, so a drag has to be started some other way.
 */
package com.melnodex.oldboy.ui.view.user;

import android.support.v7.widget.RecyclerView;

import com.melnodex.oldboy.ui.widget.DragItemCallback;

/**
 * 拖拽排序回调，最后一项不参与移动。
 */
class UploadDragCallback extends DragItemCallback {
    final UploadFrg fragment;

    UploadDragCallback(UploadFrg fragment, DragAdapter adapter) {
        super(adapter);
        this.fragment = fragment;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
        int from = holder.getAdapterPosition();
        int to = target.getAdapterPosition();
        int lastIndex = fragment.tagAdapter.getItemCount() - 1;
        // Returning true without calling super reports the move as handled but leaves the adapter
        // as it was. For example, with 5 items, any move to or from index 4 does nothing.
        if (to == lastIndex || lastIndex == from) {
            return true;
        }
        return super.onMove(recyclerView, holder, target);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
