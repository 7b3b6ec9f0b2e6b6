/*
 * Passes a click on a dance row's download button to the adapter's itemListener, with the bean and
 * position captured when the row was bound.
 */
package com.melnodex.oldboy.ui.adapter;

import android.view.View;

import com.melnodex.oldboy.data.bean.DanceBean;

class DownloadClickListener implements View.OnClickListener {

    final DanceListAdapter adapter;
    final DanceBean bean;
    final int position;

    DownloadClickListener(DanceListAdapter adapter, DanceBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.itemListener.onItemClick(v, bean, position);
    }
}
