/*
 * Click handler for a search result row: when the adapter has a listener, it marks the bean as
 * checked, rebinds that row through notifyItemChanged, then reports the position to onItemClick;
 * without a listener the tap does nothing.
 */
package com.melnodex.duonewslib.ui.adapter;

import android.view.View;

import com.melnodex.duonewslib.bean.SearchBean;

class SearchItemClickListener implements View.OnClickListener {
    final NewsAdapter2.BaseHolder holder;

    final SearchBean.DataBean bean;

    final int position;

    SearchItemClickListener(NewsAdapter2.BaseHolder holder, SearchBean.DataBean bean, int position) {
        this.holder = holder;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (holder.outer.listener != null) {
            bean.setChecked(true);
            holder.outer.notifyItemChanged(position);
            holder.outer.listener.onItemClick(position);
        }
    }

}
