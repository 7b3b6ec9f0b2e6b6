/*
 * Lays out CommonBean albums two per list row. getCount halves the item count, rounding up, and
 * getView binds items 2p and 2p+1 into the first and second cells of row p. Each cell's views are
 * looked up once into an AlbumCellHolder, and both holders are kept in a DoubleAlbumHolder tagged
 * on the row. bindAlbum hides a cell whose item is null. Otherwise it loads the cover, numbers the
 * title from one, and tags the cell with its item index before attaching the inherited
 * clickListener.
 */
package com.melnodex.oldboy.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.ui.base.adapter.BaseListAdapter;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class DoubleAlbumAdapter extends BaseListAdapter<CommonBean> {
    /**
     * Shared by all cells: the default square cover shows while an image loads and for an empty
     * URL, with memory and disk caching on.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_dance_square_cover).showImageOnLoading(R.drawable.default_dance_square_cover).cacheInMemory(true).cacheOnDisk(true).build();

    protected static class AlbumCellHolder {
        public CheckBox checkBox;
        public ImageView cover;
        public TextView playCount;
        public ImageView playButton;
        public ImageView sourceIcon;
        public TextView score;
        public TextView subtitle;
        public TextView title;
        public View root;
    }

    protected static class DoubleAlbumHolder {
        public AlbumCellHolder first;
        public AlbumCellHolder second;
    }

    @Override
    public int getCount() {
        // Example: 5 items give (5+1)/2 = 3 rows. The last row puts item 4 in its first cell and
        // asks for index 5 in its second.
        return this.items != null ? (this.items.size() + 1) / 2 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DoubleAlbumHolder holder;
        View view = convertView;
        if (view == null) {
            view = createInflater().inflate(R.layout.item_list_double_album, parent, false);
            holder = new DoubleAlbumHolder();
            holder.first = createCellHolder(view.findViewById(R.id.item_first));
            holder.second = createCellHolder(view.findViewById(R.id.item_sec));
            view.setTag(holder);
        } else {
            holder = (DoubleAlbumHolder) view.getTag();
        }
        // With no items, the inflated or reused row is returned without binding.
        if (this.items == null || this.items.size() == 0) {
            return view;
        }
        bindAlbum(holder.first, position * 2);
        bindAlbum(holder.second, (position * 2) + 1);
        return view;
    }

    protected AlbumCellHolder createCellHolder(View root) {
        AlbumCellHolder cellHolder = new AlbumCellHolder();
        cellHolder.root = root;
        cellHolder.cover = (ImageView) root.findViewById(R.id.item_cover);
        cellHolder.title = (TextView) root.findViewById(R.id.item_title);
        cellHolder.subtitle = (TextView) root.findViewById(R.id.item_subtitle);
        cellHolder.playButton = (ImageView) root.findViewById(R.id.btn_play);
        cellHolder.playCount = (TextView) root.findViewById(R.id.tv_play_count);
        cellHolder.score = (TextView) root.findViewById(R.id.tv_score);
        cellHolder.sourceIcon = (ImageView) root.findViewById(R.id.icon_source);
        return cellHolder;
    }

    protected void bindAlbum(AlbumCellHolder cellHolder, int position) {
        CommonBean data = getItem(position);
        // A null item hides the cell with View.INVISIBLE (4), which keeps the cell's space in the
        // row.
        if (data == null) {
            cellHolder.root.setVisibility(4);
            return;
        }
        // 0 is View.VISIBLE. It is needed because a recycled cell may have been hidden earlier.
        cellHolder.root.setVisibility(0);
        ImageLoaderUtils.displayWithOptions(data.mImgUrl, cellHolder.cover, this.imageOptions);
        // Example: item index 2 named X shows "3. X".
        cellHolder.title.setText(String.format("%d. %s", new Object[]{Integer.valueOf(position + 1), data.mName}));
        // Finished albums read "共N集" and ongoing ones "更新至N集", with N from mChildCount.
        cellHolder.subtitle.setText((data.isEnd ? "共" : "更新至") + data.mChildCount + "集");
        // The tag holds the item index, not the row index, so a listener reading it gets the item
        // directly.
        cellHolder.root.setTag(Integer.valueOf(position));
        cellHolder.root.setOnClickListener(this.clickListener);
        cellHolder.score.setVisibility(0);
        cellHolder.score.setText(data.mScore + "分");
    }
}
