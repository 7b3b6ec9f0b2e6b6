/*
 * Keeps the caller's mutable tag list and a set of selected tags, and shows them as text cells
 * followed by one extra add cell. Taps, long presses, drags through DragItemCallback and the add
 * dialog all change these two collections. Whenever the list changes it is saved through
 * AppPrefs.setUploadTags and the views are refreshed, and the listener hears of selection and list
 * changes. Delete mode is a single flag read at bind time, so entering or leaving it rebinds every
 * cell.
 */
package com.melnodex.oldboy.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.ui.widget.DragItemCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Tag picker of the upload page: a tap selects or unselects a tag, a long press enters delete
 * mode (a tap then deletes), and the last cell adds a tag. The tag list is saved in AppPrefs
 * whenever it changes.
 */
public class UploadTagAdapter extends RecyclerView.Adapter<UploadTagAdapter.TagHolder>
        implements DragItemCallback.DragAdapter {

    public interface OnTagChangedListener {
        void onTagChanged();
    }

    private final Context context;
    /**
     * This is the caller's list itself: additions, removals and swaps made here are seen by
     * whoever passed it in.
     */
    private final ArrayList<String> tags;
    /**
     * The LinkedHashSet keeps selection order and drops duplicates. It holds tag strings, so a
     * deleted tag must also be removed from it.
     */
    private final Set<String> selectedTags = new LinkedHashSet<>();
    private boolean deleteMode = false;
    private OnTagChangedListener listener;
    private AlertDialog popup;

    public UploadTagAdapter(Context context, ArrayList<String> tags, int selectedIndex) {
        this.context = context;
        this.tags = tags;
        // An index out of range, such as -1, leaves nothing selected.
        if (selectedIndex >= 0 && selectedIndex < tags.size()) {
            selectedTags.add(tags.get(selectedIndex));
        }
    }

    public void setListener(OnTagChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live set, so later taps change what the caller holds.
     */
    public Set<String> getSelectedTags() {
        return selectedTags;
    }

    public void exitDeleteMode() {
        if (deleteMode) {
            deleteMode = false;
            notifyDataSetChanged();
        }
    }

    public void dismissPopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    public int getItemCount() {
        // One cell more than the tags: position tags.size() is the add cell.
        return tags.size() + 1;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Each onMove call swaps the two positions and saves the new order straight away.
        Collections.swap(tags, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        AppPrefs.setUploadTags(tags);
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(8, 16, 8, 16);
        return new TagHolder(tv);
    }

    @Override
    public void onBindViewHolder(final TagHolder holder, int position) {
        // The add cell sets its own click listener and clears the long press, because a recycled
        // holder may still carry a tag cell's handlers.
        if (position == tags.size()) {
            holder.text.setText("+");
            holder.text.setSelected(false);
            holder.text.setOnClickListener(v -> showAddPopup());
            holder.text.setOnLongClickListener(null);
            return;
        }
        // The tag string is captured for the handlers, so a tap acts on this tag even if positions
        // have shifted since binding.
        final String tag = tags.get(position);
        holder.text.setText(deleteMode ? tag + " ×" : tag);
        holder.text.setSelected(selectedTags.contains(tag));
        holder.text.setOnClickListener(v -> {
            if (deleteMode) {
                tags.remove(tag);
                selectedTags.remove(tag);
                AppPrefs.setUploadTags(tags);
                // A full refresh is needed because every later cell moves up by one.
                notifyDataSetChanged();
            } else if (!selectedTags.remove(tag)) {
                selectedTags.add(tag);
                notifyItemChanged(holder.getAdapterPosition());
            } else {
                notifyItemChanged(holder.getAdapterPosition());
            }
            if (listener != null) {
                listener.onTagChanged();
            }
        });
        holder.text.setOnLongClickListener(v -> {
            deleteMode = true;
            notifyDataSetChanged();
            return true;
        });
    }

    private void showAddPopup() {
        final EditText input = new EditText(context);
        popup = new AlertDialog.Builder(context)
                .setTitle("添加标签")
                .setView(input)
                .setPositiveButton("确定", (dialog, which) -> {
                    // Blank input or a tag already in the list is ignored without a message; a new
                    // tag is appended and selected at once.
                    String tag = input.getText().toString().trim();
                    if (!TextUtils.isEmpty(tag) && !tags.contains(tag)) {
                        tags.add(tag);
                        selectedTags.add(tag);
                        AppPrefs.setUploadTags(tags);
                        notifyDataSetChanged();
                        if (listener != null) {
                            listener.onTagChanged();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TagHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
