/*
 * Shows up to nine chosen local images and videos in a draggable grid. While fewer than nine are
 * present, an add tile follows the data. getItemCount, getItemViewType and onBindViewHolder each
 * test the same condition (below the cap and at the last position), so that extra row is bound by
 * bindAddItem instead of convert. During a drag the add tile is hidden, and moves that touch it
 * are blocked. setData and removeItem send RecyclerView notifications that account for that extra
 * row.
 */
package com.melnodex.oldboy.ui.adapter;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.componentbase.local.model.LocalData;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;

import com.melnodex.common.util.FileUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadLocalDataAdapter extends BaseItemDraggableAdapter<LocalData, BaseViewHolder> {
    /**
     * The last view bound as the add tile. It is kept so drag handling and setData can show or
     * hide it without a rebind.
     */
    private View addItemView;

    /**
     * Maps a video path to the holder that last bound it. A later bind of the same path replaces
     * the entry.
     */
    private Map<String, BaseViewHolder> pathHolderMap = new HashMap<>();

    public UploadLocalDataAdapter(List<LocalData> data) {
        super(R.layout.item_upload_local_datas, data);

    }

    @Override
    public int getItemCount() {
        // 未达到限制个数时多显示一个添加图标
        return computeItemCount(mData.size());
    }


    @Override
    public int getItemViewType(int position) {
        // 如果未达到限制个数 ,且为最后一个item,显示为 添加图标
        if (!isMaxCount(mData.size()) && position == getItemCount() - 1) {
            // The add tile gets the default item type, so it is inflated from the same item layout
            // as the data rows. bindAddItem then changes which child views are visible.
            return getDefItemViewType(0);
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * True while the add tile is shown at the end (the cap is not reached).
     */
    public boolean hasAddButton() {
        return !isMaxCount(mData.size());
    }

    /**
     * 达到限制个数时只显示数据，否则在末尾多出一个添加图标item
     */
    final int computeItemCount(int size) {
        // Rows besides the data (headers, load-more) are kept; the data counts as size items.
        int count = super.getItemCount() - mData.size() + size;
        // Example with no header or footer rows: 4 items give 5 rows, and 9 items give 9 rows.
        if (isMaxCount(size)) {
            return count;
        }
        return count + 1;
    }

    public void removeItem(int position) {
        // The notifications use the count before removal. With 9 items, removing one brings the
        // add tile back, so it is inserted at index 8, where it sits once 8 items remain. mData
        // itself only changes after both notify calls.
        notifyItemRemoved(position);
        if (isMaxCount(mData.size())) {
            notifyItemInserted(mData.size() - 1);
        }
        mData.remove(position);
    }

    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
        super.onItemDragStart(viewHolder);
        if (null != addItemView) {
            addItemView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
        super.onItemDragEnd(viewHolder);
        // If the data reached the cap during the drag, the tile stays hidden.
        if (null != addItemView && !isMaxCount(mData.size())) {
            addItemView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (!isMaxCount(mData.size()) && position == getItemCount() - 1) {
            //最后一个item作为 添加图片item背景
            bindAddItem(holder);
        } else {
            // 否则按正常逻辑绑定数据
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalData item, int position) {
        // Type 2 is bound as an image and type 1 as a video. Any other type leaves the recycled
        // row's views as they were.
        if (item.getType() == 2) {
            bindImageItem(helper, item);
        } else if (item.getType() == 1) {
            bindLocalVideo(helper, item);
        }
    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromPosition = source.getLayoutPosition();
        int toPosition = target.getLayoutPosition();
        int itemCount = getItemCount();

        // 达到限制数目时没有添加图标，可正常交换
        if (isMaxCount(mData.size())) {
            super.onItemDragMoving(source, target);
            return;
        }

        // 能到这一步说明未达到限制数目
        if (fromPosition == itemCount - 1 || toPosition == itemCount - 1) {
            // 添加图标item 不能拖动
            return;
        }
        super.onItemDragMoving(source, target);
    }

    public boolean hasReachedLimit() {
        return isMaxCount(mData.size());
    }

    private void bindImageItem(BaseViewHolder holder, LocalData data) {
        holder.itemView.setVisibility(View.VISIBLE);

        holder.setVisible(R.id.pic_iv, true)
                .setVisible(R.id.pic_add_iv, false)
                .setVisible(R.id.video_detail_tv, false)
                .setVisible(R.id.delete_iv, true)
                .addOnClickListener(R.id.delete_iv);
        // The thumbnail is loaded only if it exists as a file. Otherwise the image view keeps
        // whatever it showed before.
        if (FileUtils.isExistingFile(data.getThumb()))
            ImageLoaderUtils.displayDefault(data.getThumb(), (ImageView) holder.getView(R.id.pic_iv));

    }

    private void bindLocalVideo(BaseViewHolder holder, LocalData data) {
        holder.itemView.setVisibility(View.VISIBLE);
        holder.setVisible(R.id.pic_iv, true)
                .setVisible(R.id.pic_add_iv, false)
                .setVisible(R.id.video_detail_tv, true)
                .setVisible(R.id.delete_iv, true)
                .addOnClickListener(R.id.delete_iv);
        holder.itemView.setTag(data.getPath());
        pathHolderMap.put(data.getPath(), holder);
        ImageLoaderUtils.displayDefault(data.getThumb(), (ImageView) holder.getView(R.id.pic_iv));
    }

    private void bindAddItem(BaseViewHolder holder) {
        // The tile is hidden at the cap. onBindViewHolder only routes here when below the cap, so
        // the tile is normally visible.
        holder.itemView.setVisibility(isMaxCount(mData.size()) ? View.GONE : View.VISIBLE);
        addItemView = holder.itemView;
        holder.setVisible(R.id.pic_iv, false)
                .setVisible(R.id.pic_add_iv, true)
                .setVisible(R.id.video_detail_tv, false)
                .setVisible(R.id.delete_iv, false)
                .addOnClickListener(R.id.pic_add_iv);
    }

    public void setData(List<LocalData> newDatas) {
        // Null or empty input is ignored, so this method cannot clear the list.
        if (newDatas == null || newDatas.isEmpty()) {
            return;
        }
        // The diff is calculated and dispatched while mData still holds the old items, and only
        // then is mData replaced. The callback receives this adapter and the new list.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new UploadDiffCallback(this, newDatas));
        diffResult.dispatchUpdatesTo(this);
        mData.clear();
        mData.addAll(newDatas);
        // Matches the add tile to the new count. For example, nine new items hide it.
        if (null != addItemView) {
            addItemView.setVisibility(isMaxCount(mData.size()) ? View.GONE : View.VISIBLE);
        }
    }

    public void reset() {
    }

    /**
     * The cap is 9; more than 9 counts as the cap too.
     */
    public boolean isMaxCount(int size) {
        return size >= 9;
    }

}
