/*
 * Handles a tap on a news row: when the adapter has a listener, it marks the item checked, asks
 * the adapter to redraw that row and then reports the position; with no listener the tap changes
 * nothing.
 */
package com.melnodex.duonewslib.ui.adapter;

import android.view.View;

import com.melnodex.duonewslib.bean.NewsBean;

class NewsItemClickListener implements View.OnClickListener {

    final NewsAdapter.BaseHolder holder;
    final NewsBean.DataBean bean;
    /**
     * This is the adapter position captured when the row was bound.
     */
    final int position;

    NewsItemClickListener(NewsAdapter.BaseHolder holder, NewsBean.DataBean bean, int position) {
        this.holder = holder;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (holder.owner.listener != null) {
            // The flag is set before notifyItemChanged so the rebind can draw the row as checked.
            bean.setChecked(true);
            holder.owner.notifyItemChanged(position);
            holder.owner.listener.onItemClick(position);
        }
    }
}
