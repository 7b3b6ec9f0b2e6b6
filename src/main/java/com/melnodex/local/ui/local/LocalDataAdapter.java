/*
 * Holds every scanned item plus two filtered copies, videos (type 1) and images (type 2), so a
 * mode switch only changes which list shownItems returns. Items come in through setData or
 * addItems, which skip any LiveData that has no value yet. A bind loads the thumbnail, shows a
 * mm:ss duration for videos and ticks the check box from the selection. A toggle edits the
 * caller's selectedDatas in place, rebinds just that cell with a payload, then tells the selection
 * listener.
 */
package com.melnodex.local.ui.local;

import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.common.image.ImageLoader;
import com.melnodex.common.util.ToastUtils;
import com.melnodex.componentbase.local.model.LocalData;
import com.melnodex.local.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Grid cells of local media. Mode 11 shows all items, 12 only videos, 13 only images. When
 * selectable, each cell has a check box that adds the item to (or removes it from) the shared
 * selection list, up to maxCount items (0: no limit). Items are matched to the selection by path.
 */
public class LocalDataAdapter extends RecyclerView.Adapter<LocalDataAdapter.DataViewHolder> {
    /**
     * Marks a selection-only change, so the partial bind updates only the check box and does not
     * reload the thumbnail.
     */
    private static final String PAYLOAD_NOTIFY_CHECK = "payloads_notify_check";

    public interface OnSelectionChangeListener {
        void onSelectionChanged(int position);
    }

    private final Context context;
    private final boolean selectable;
    /**
     * Owned by the caller and edited in place; the activity shares one list across all its grids.
     */
    private final List<LocalData> selectedDatas;
    private final int maxCount;
    private final List<LiveData<LocalData>> items = new ArrayList<>();
    /**
     * Subsets of items by type, in the same order; an item of any other type is only in items.
     */
    private final List<LiveData<LocalData>> videoItems = new ArrayList<>();
    private final List<LiveData<LocalData>> picItems = new ArrayList<>();
    /**
     * The default 11 shows every item.
     */
    private int mode = 11;
    private AdapterView.OnItemClickListener itemClickListener;
    private OnSelectionChangeListener selectionChangeListener;

    LocalDataAdapter(Context context, Fragment fragment, boolean selectable, List<LocalData> selectedDatas,
                     int maxCount, int dataType) {
        this.context = context;
        this.selectable = selectable;
        this.selectedDatas = selectedDatas;
        this.maxCount = maxCount;
    }

    List<LiveData<LocalData>> getVideoItems() {
        return videoItems;
    }

    List<LiveData<LocalData>> getPicItems() {
        return picItems;
    }

    /**
     * A full refresh, because the mapping from position to item changes with the mode.
     */
    void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * Copies the list; later items come through addItems.
     */
    void setData(List<LiveData<LocalData>> datas) {
        items.clear();
        videoItems.clear();
        picItems.clear();
        addItems(datas);
        notifyDataSetChanged();
    }

    /**
     * Appends without notifying; the caller notifies.
     */
    void addItems(List<LiveData<LocalData>> datas) {
        // Items whose LiveData has no value are dropped here for good, even if a value is set
        // later.
        for (LiveData<LocalData> liveData : datas) {
            LocalData data = liveData.getValue();
            if (data == null) {
                continue;
            }
            items.add(liveData);
            if (data.getType() == 1) {
                videoItems.add(liveData);
            } else if (data.getType() == 2) {
                picItems.add(liveData);
            }
        }
    }

    /**
     * Empties the lists and drops both listeners without notifying the RecyclerView.
     */
    void reset() {
        items.clear();
        videoItems.clear();
        picItems.clear();
        itemClickListener = null;
        selectionChangeListener = null;
    }

    void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    void setOnSelectionChangeListener(OnSelectionChangeListener selectionChangeListener) {
        this.selectionChangeListener = selectionChangeListener;
    }

    private List<LiveData<LocalData>> shownItems() {
        // 12 gives videos, 13 gives images, and any other value gives all items.
        return mode == 12 ? videoItems : mode == 13 ? picItems : items;
    }

    @Override
    public int getItemCount() {
        return shownItems().size();
    }

    @NonNull
    @Override
    public DataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DataViewHolder(LayoutInflater.from(context).inflate(R.layout.local_item_local_data, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DataViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A rebind carrying the check payload only re-reads the selection state; any other rebind,
        // including one with no payloads, goes through super to the full bind.
        if (payloads.contains(PAYLOAD_NOTIFY_CHECK)) {
            holder.checkBox.setChecked(indexOfSelected(shownItems().get(position).getValue()) >= 0);
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DataViewHolder holder, int position) {
        // The value is not null here, because addItems only keeps items that had one.
        LocalData data = shownItems().get(position).getValue();
        ImageLoader.load(context, data.getThumb(), holder.thumbView, ImageLoader.Options.create().useDefaults());
        if (data.getType() == 1) {
            // Milliseconds become mm:ss. For example, 125000 ms gives 125 s and "02:05". Minutes
            // are not capped at 59, so 3725000 ms gives "62:05".
            long seconds = data.getDuration() / 1000;
            holder.durationView.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
            holder.durationView.setVisibility(View.VISIBLE);
        } else {
            holder.durationView.setVisibility(View.GONE);
        }
        holder.checkBox.setVisibility(selectable ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(indexOfSelected(data) >= 0);
        // Both listeners read getAdapterPosition at click time rather than the bound position, so
        // they stay right after inserts. It can be -1, which toggleSelection rejects.
        holder.checkBox.setOnClickListener(v -> toggleSelection(holder.getAdapterPosition()));
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The parent view is passed as null and the clicked view's id as the item id.
                itemClickListener.onItemClick(null, v, holder.getAdapterPosition(), v.getId());
            }
        });
    }

    /**
     * Selects or unselects the item at position; refused past the limit.
     */
    void toggleSelection(int position) {
        // Rejects -1 and stale positions.
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        LocalData data = shownItems().get(position).getValue();
        // Matching is by path, so an item from the config's starting list counts as selected even
        // when it is a different object.
        int index = indexOfSelected(data);
        if (index >= 0) {
            selectedDatas.remove(index);
        } else if (maxCount > 0 && selectedDatas.size() >= maxCount) {
            ToastUtils.showShort(String.format(Locale.getDefault(), "最多只能选择%d个", maxCount));
        } else {
            selectedDatas.add(data);
        }
        notifyItemChanged(position, PAYLOAD_NOTIFY_CHECK);
        if (selectionChangeListener != null) {
            selectionChangeListener.onSelectionChanged(position);
        }
    }

    /**
     * Linear search over the selection; returns the index of the first item with the same path, or
     * -1.
     */
    private int indexOfSelected(LocalData data) {
        for (int i = 0; i < selectedDatas.size(); i++) {
            if (selectedDatas.get(i).getPath().equals(data.getPath())) {
                return i;
            }
        }
        return -1;
    }

    static class DataViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbView;
        final TextView durationView;
        final CheckBox checkBox;

        DataViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.local_thumb_iv);
            durationView = itemView.findViewById(R.id.local_duration_tv);
            checkBox = itemView.findViewById(R.id.local_check_cb);
        }
    }
}
