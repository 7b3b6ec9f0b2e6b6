/*
 * Binds the home page's header grid cells through MultiColumnAdapter. createItem looks up the
 * cell's title, cover, track count and type icon views once. bindItem fills them from the
 * CommonBean at the given index of the shared items list. getItemLayoutRes supplies
 * item_home_header as the cell layout.
 */
package com.melnodex.oldboy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.ui.base.adapter.MultiColumnAdapter;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;

import java.util.List;

public class HomeHeaderAdapter extends MultiColumnAdapter<HolderGroup.ItemHolder> {
    public HomeHeaderAdapter(Context context) {
        super(context);
    }

    public HomeHeaderAdapter(Context context, int i) {
        super(context, i);
    }

    @Override
    protected HolderGroup.ItemHolder createItem(View view) {
        HolderGroup.ItemHolder itemHolder = new HolderGroup.ItemHolder();
        itemHolder.title = (TextView) view.findViewById(R.id.item_title);
        itemHolder.cover = (ImageView) view.findViewById(R.id.item_img);
        itemHolder.tracks = (TextView) view.findViewById(R.id.item_tracks);
        itemHolder.typeIcon = (ImageView) view.findViewById(R.id.item_type_icon);
        view.setTag(itemHolder);
        // The holder is stored as the tag and read back, so the returned object is the same one
        // the view carries for later binds.
        return (HolderGroup.ItemHolder) view.getTag();
    }

    @Override
    protected void bindItem(HolderGroup.ItemHolder itemHolder, int i) {
        List<CommonBean> list = this.items;
        // A null or empty list, or an index past its end, leaves the cell unchanged instead of
        // throwing.
        if (list != null && list.size() != 0 && i < this.items.size()) {
            CommonBean commonBean = this.items.get(i);
            itemHolder.title.setText(commonBean.mName);
            ImageLoaderUtils.displayDefault(commonBean.mImgUrl, itemHolder.cover);
            // The count and the suffix are joined: mChildCount 12 gives "12个视频".
            itemHolder.tracks.setText(commonBean.mChildCount + "个视频");
            // Only video children set the icon. For other types it is cleared.
            if (ResType.Video == commonBean.mChildType) {
                itemHolder.typeIcon.setImageResource(R.drawable.icon_video);
            } else {
                itemHolder.typeIcon.setImageDrawable(null);
            }
        }
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_home_header;
    }
}
