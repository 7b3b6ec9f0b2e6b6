/*
 * Passes a tap on a dance row's content area to the adapter's itemListener, with the bound bean
 * and position. It does nothing if the bean is null.
 */
package com.melnodex.oldboy.ui.adapter;

import android.view.View;

import com.melnodex.oldboy.data.bean.DanceBean;

class PlayClickListener implements View.OnClickListener {

    final DanceListAdapter adapter;
    final DanceBean bean;
    final int position;

    PlayClickListener(DanceListAdapter adapter, DanceBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (bean != null) {
            adapter.itemListener.onItemClick(v, bean, position);
        }
    }
}
