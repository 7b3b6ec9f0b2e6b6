package com.melnodex.oldboy.ui.widget;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag to sort for a grid or list (no swipe): a moved row is handed to the adapter.
 */
public class DragItemCallback extends ItemTouchHelper.Callback {

    /**
     * An adapter whose rows can be moved.
     */
    public interface DragAdapter {
        void onItemMove(int fromPosition, int toPosition);
    }

    private final DragAdapter adapter;

    public DragItemCallback(DragAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
        adapter.onItemMove(holder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
