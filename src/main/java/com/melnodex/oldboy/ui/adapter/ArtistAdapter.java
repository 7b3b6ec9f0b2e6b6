/*
 * Renders artist rows in a list. getView inflates item_list_artist once for each new row and
 * caches its four child views in an ArtistViewHolder stored as the view's tag. bindItem then fills
 * those views from the item at the position. Each bind also attaches a fresh ItemClickListener
 * holding the current position, so a recycled row reports the item it now shows.
 */
package com.melnodex.oldboy.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.bean.ArtistBean;
import com.melnodex.oldboy.ui.base.adapter.BaseListAdapter;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.ui.widget.CircleImageView;

public class ArtistAdapter extends BaseListAdapter<ArtistBean> {
    /**
     * Created when the field is initialized, so it is ready before the first getView call.
     */
    private LayoutInflater inflater3 = createInflater();


    static class ArtistViewHolder {
        private CircleImageView avatar;
        private TextView descText;
        private TextView indexText;
        private TextView nameText;

        private ArtistViewHolder() {
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ArtistViewHolder viewHolder1;
        if (view == null) {
            view = inflater3.inflate(R.layout.item_list_artist, viewGroup, false);
            viewHolder1 = new ArtistViewHolder();
            viewHolder1.avatar = (CircleImageView) view.findViewById(R.id.item_artist_img);
            viewHolder1.indexText = (TextView) view.findViewById(R.id.item_num);
            viewHolder1.nameText = (TextView) view.findViewById(R.id.item_artist);
            viewHolder1.descText = (TextView) view.findViewById(R.id.item_desp);
            view.setTag(viewHolder1);
        } else {
            // A recycled row already carries the holder set in the branch above, so no lookups are
            // repeated.
            viewHolder1 = (ArtistViewHolder) view.getTag();
        }
        bindItem(viewHolder1, i, view);
        return view;
    }

    private void bindItem(ArtistViewHolder viewHolder1, int i, View view) {
        ArtistBean item = getItem(i);
        // A null item leaves whatever the recycled row showed before in place.
        if (item == null) {
            return;
        }
        ImageLoaderUtils.displayDefault(item.getIcon(), viewHolder1.avatar);

        viewHolder1.nameText.setText(item.getName());

        viewHolder1.descText.setText(item.getDesp());

        // The shown index is one-based: position 0 displays "1".
        viewHolder1.indexText.setText(""+(i+1));
        view.setOnClickListener(new ItemClickListener(this, i));

    }
}
