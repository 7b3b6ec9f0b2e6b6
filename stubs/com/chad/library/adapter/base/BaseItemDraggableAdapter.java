// Stand-in for BaseRecyclerViewAdapterHelper's BaseItemDraggableAdapter (com.chad.library, not
// served by any registry): an adapter whose rows an ItemDragAndSwipeCallback can drag to reorder
// the data list.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /** Hook: a drag has started on this row. */
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
    }

    /** Moves the dragged item in the data list to the target's place, and its row with it. */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = getDataPosition(source.getAdapterPosition());
        int to = getDataPosition(target.getAdapterPosition());
        if (from < 0 || to < 0 || from >= mData.size() || to >= mData.size()) {
            return;
        }
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(mData, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(mData, i, i - 1);
            }
        }
        notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
    }

    /** Hook: the drag of this row has ended. */
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
    }
}
