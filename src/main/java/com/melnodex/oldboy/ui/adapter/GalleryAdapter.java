/*
 * Shows CommonBean entries as image-and-title gallery items with one highlighted selection.
 * setSelectedPosition records the new index and asks ViewUtils to refresh only the old and new
 * selected rows of the given ListView. bindItem then picks the selected or normal background by
 * comparing each position with selectedPosition.
 */
package com.melnodex.oldboy.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.ui.base.adapter.BaseListAdapter;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.ui.utils.ViewUtils;
import com.melnodex.ui.widget.round.RoundedImageView;

public class GalleryAdapter extends BaseListAdapter<CommonBean> {
    /**
     * -1 means no item is selected.
     */
    private int selectedPosition = -1;

    public void setSelectedPosition(ListView list, int position) {
        // Choosing the already selected position does nothing.
        if (position != this.selectedPosition) {
            // The old index is saved first so its row can be redrawn without the highlight.
            int oldPosition = this.selectedPosition;
            this.selectedPosition = position;
            ViewUtils.refreshItemView(list, this, oldPosition);
            ViewUtils.refreshItemView(list, this, position);
        }
    }

    public boolean isSelected(int position) {
        return this.selectedPosition == position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GalleryHolder holder;
        View view = convertView;
        if (view == null) {
            view = createInflater().inflate(R.layout.video_item_gallery_image, parent, false);
            holder = new GalleryHolder();
            holder.cover = (RoundedImageView) view.findViewById(R.id.video_image_item);
            holder.title = (TextView) view.findViewById(R.id.video_text_item);
            view.setTag(holder);
        } else {
            holder = (GalleryHolder) view.getTag();
        }
        bindItem(view, holder, position);
        return view;
    }

    private void bindItem(View convertView, GalleryHolder holder, int position) {
        // The background is set on every bind because a recycled view keeps whatever background it
        // last had.
        if (this.selectedPosition == position) {
            convertView.setBackgroundResource(R.drawable.bg_video_playlist_selected_item);
        } else {
            convertView.setBackgroundResource(R.drawable.bg_video_playlist_item);
        }
        CommonBean bean = getItem(position);
        // A null item leaves the title and cover as the recycled view had them.
        if (bean != null) {
            holder.title.setText(bean.mName);
            ImageLoaderUtils.displayDefault(bean.mImgUrl, holder.cover);
        }
    }

    private class GalleryHolder {
        RoundedImageView cover;
        TextView title;
    }
}
