/*
 * Shows CommonBean entries in the item_home_header layout as a list that can collapse to at most
 * maxCount rows or expand to every item plus a closing row. toggleCollapsed flips the state and
 * refreshes. getCount and getView agree on where the "更多>>" (more) row and the "收起<<" (collapse)
 * row fall. Each inflated row keeps its layout's original title colors in SnapViewHolder, so a
 * real entry can restore them after a control row has applied the fixed titleColor.
 */
package com.melnodex.oldboy.ui.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.ui.base.adapter.BaseListAdapter;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;

public class BooklistSnapAdapter extends BaseListAdapter<CommonBean> {
    private static final String TAG4 = "BooklistSnapAdapter";
    private String sourceTitle;
    /**
     * Seven fixed RGB colors.
     */
    private static final int[] snapColors = {
            Color.rgb(0xff, 0x87, 0x28),
            Color.rgb(0x84, 0x47, 0x94),
            Color.rgb(0xf3, 0x61, 0x63),
            Color.rgb(0x56, 0x9d, 0xe0),
            Color.rgb(0x2b, 0xc6, 0xc8),
            Color.rgb(0x60, 0xc2, 0x49),
            Color.rgb(0xda, 0x9f, 0x00),
    };
    private static final int titleColor = Color.rgb(0x33, 0x33, 0x33);

    protected int selectedPosition = 0;
    /**
     * Replaced by the constructor argument. collapsed starts true, so the limited view shows
     * first.
     */
    protected int maxCount = Integer.MAX_VALUE;
    protected boolean collapsed = true;

    public BooklistSnapAdapter(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setData(CommonBeanList data, String sourceTitle) {
        items = data;
        this.sourceTitle = sourceTitle;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void toggleCollapsed() {
        collapsed = !collapsed;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int realCount = (items == null) ? 0 : items.size();
        if (collapsed || realCount == 0) {
            // Example: 10 items with maxCount 6 while collapsed give 6 rows, and the sixth is
            // "更多>>". 4 items give 4 rows and no more row.
            return Math.min(realCount, maxCount);
        }
        // When expanded, every item shows, plus the trailing "收起<<" row at index realCount.
        return realCount + 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            final LayoutInflater inf = createInflater();
            view = inf.inflate(R.layout.item_home_header, parent, false);
            SnapViewHolder holder = new SnapViewHolder();
            holder.title = (TextView) view.findViewById(R.id.item_title);
            holder.cover = (ImageView) view.findViewById(R.id.item_img);
            holder.tracks = (TextView) view.findViewById(R.id.item_tracks);
            holder.typeIcon = (ImageView) view.findViewById(R.id.item_type_icon);
            // Captured once per inflated view, before any control row has changed the title color.
            holder.defaultTitleColors = holder.title.getTextColors();


            view.setTag(holder);
        }
        SnapViewHolder viewHolder = (SnapViewHolder) view.getTag();
        if (items == null || items.size() == 0) {
            return null;
        }

        // The last collapsed slot becomes the more row only when items exceed maxCount. With
        // exactly maxCount items it shows the last item.
        if (collapsed && position == maxCount - 1 && items.size() > maxCount) {
            viewHolder.title.setTextColor(titleColor);
            viewHolder.title.setText("更多>>");
            viewHolder.cover.setImageResource(0);
            viewHolder.tracks.setText("");
            viewHolder.typeIcon.setImageResource(0);
        } else if (!collapsed && position == items.size()) {
            viewHolder.title.setTextColor(titleColor);
            viewHolder.title.setText("收起<<");
            viewHolder.cover.setImageResource(0);
            viewHolder.tracks.setText("");
            viewHolder.typeIcon.setImageResource(0);
        } else {
            final CommonBean data = items.get(position);
            // Restores the layout's colors because a recycled view may still carry a control row's
            // titleColor.
            viewHolder.title.setTextColor(viewHolder.defaultTitleColors);
            viewHolder.title.setText(data.mName);

            int resId = R.drawable.default_dance_square_cover;

            // An mRid of -1 gets a blank cover instead of a loaded image.
            if (data.mRid != -1) {
                ImageLoaderUtils.displayWithOptions(data.mImgUrl, viewHolder.cover, ImageLoaderUtils.buildOptions(resId, 0));
            } else {
                viewHolder.cover.setImageResource(0);
            }

            viewHolder.tracks.setText(data.mChildCount + "个视频");

            // The icon is cleared for other types so a recycled view does not keep an earlier
            // video icon.
            if (ResType.Video == data.mChildType) {
                viewHolder.typeIcon.setImageResource(R.drawable.icon_video);
            } else {
                viewHolder.typeIcon.setImageResource(0);
            }
        }
        return view;
    }

    class SnapViewHolder {
        public TextView title;
        private ImageView cover;
        private TextView tracks;
        private ImageView typeIcon;
        private ColorStateList defaultTitleColors;
    }
}
