/*
 * Shows CommonBean entries in the item_home_header layout, with an extra trailing "全部" (all) row
 * when the loaded list reports more data. setData stores the list and its HasMore flag. getCount
 * adds one slot for the extra row. getView reuses a tagged ViewHolder, then bindItem fills either
 * the extra row or a real entry. When a listener is set, each bound row gets an ItemClickListener2
 * that passes the item and position back through this adapter.
 */
package com.melnodex.oldboy.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.ui.base.adapter.BaseListAdapter;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;

public class BooklistAdapter extends BaseListAdapter<CommonBean> {
    private static final String TAG = "BooklistSnapAdapter";
    private String sourceTitle;
    protected int selectedPosition = 0;
    private boolean hasMore = false;
    /**
     * Package-private so ItemClickListener2 can read it when a row is clicked.
     */
    OnItemClickListener itemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(CommonBean commonBean, int i);
    }

    protected class ViewHolder {
        public TextView title;
        public ImageView cover;
        public TextView tracks;
        public ImageView typeIcon;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    @Override
    public int getCount() {
        if (this.items == null) {
            return 0;
        }
        // Example: 5 items with hasMore give 6 rows, and the "全部" row sits at index 5.
        return this.hasMore ? this.items.size() + 1 : this.items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = createInflater().inflate(R.layout.item_home_header, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.item_title);
            holder.cover = (ImageView) view.findViewById(R.id.item_img);
            holder.tracks = (TextView) view.findViewById(R.id.item_tracks);
            holder.typeIcon = (ImageView) view.findViewById(R.id.item_type_icon);
            view.setTag(holder);
        }
        bindItem(view, (ViewHolder) view.getTag(), position);
        return view;
    }

    public void setData(CommonBeanList data, String sourceTitle) {
        this.items = data;
        // The list must be non-null, since HasMore is read from it before the refresh.
        this.hasMore = data.HasMore();
        this.sourceTitle = sourceTitle;
        notifyDataSetChanged();
    }

    protected void bindItem(View view, ViewHolder viewHolder, int position) {
        if (this.items != null && this.items.size() != 0) {
            // The slot one past the last real item is the extra row that getCount added.
            if (this.hasMore && position == this.items.size()) {
                viewHolder.title.setText("全部");
                viewHolder.cover.setImageResource(R.drawable.icon_all_album);
                viewHolder.tracks.setText("");
            } else {
                CommonBean data = this.items.get(position);
                viewHolder.title.setText(data.mName);
                int resId = R.drawable.default_dance_square_cover;
                ImageLoaderUtils.displayWithOptions(data.mImgUrl, viewHolder.cover, ImageLoaderUtils.buildOptions(resId, 10));
                viewHolder.tracks.setText(data.mChildCount + "个视频");
            }
            // Attached only if a listener exists at bind time, so a listener set later takes
            // effect on the next rebind; setOnClickListener replaces any listener left on a
            // recycled view.
            if (this.itemClickListener != null) {
                view.setOnClickListener(new ItemClickListener2(this, position));
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.itemClickListener = l;
    }
}
