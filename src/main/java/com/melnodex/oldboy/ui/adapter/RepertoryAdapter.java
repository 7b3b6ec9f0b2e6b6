/*
 * Lists RepertoryBean entries in the item_list_repertory layout, each showing a one-based index
 * and the bean's name. Each bound row gets a fresh RepertoryClickListener that reports the view,
 * bean and position to the adapter's itemListener.
 */
package com.melnodex.oldboy.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.bean.RepertoryBean;
import com.melnodex.oldboy.ui.base.adapter.BaseListAdapter;

public class RepertoryAdapter extends BaseListAdapter<RepertoryBean> {
    /**
     * Created once when the adapter is constructed and reused for every inflate.
     */
    private LayoutInflater inflater4 = createInflater();

    static class RepertoryHolder {
        private TextView artist;
        private TextView index;

        private RepertoryHolder() {
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RepertoryHolder holder;
        View view = convertView;
        if (view == null) {
            view = this.inflater4.inflate(R.layout.item_list_repertory, parent, false);
            holder = new RepertoryHolder();
            holder.index = (TextView) view.findViewById(R.id.item_num);
            holder.artist = (TextView) view.findViewById(R.id.item_artist);
            view.setTag(holder);
        } else {
            holder = (RepertoryHolder) view.getTag();
        }
        bindItem(holder, position, view);
        return view;
    }

    private void bindItem(RepertoryHolder holder, int position, View view) {
        RepertoryBean bean = getItem(position);
        // A null bean leaves the recycled row's text and click listener unchanged.
        if (bean != null) {
            // Example: position 0 is numbered "1".
            holder.index.setText("" + (position + 1));
            holder.artist.setText(bean.getName());
            view.setOnClickListener(new RepertoryClickListener(this, bean, position));
        }
    }
}
