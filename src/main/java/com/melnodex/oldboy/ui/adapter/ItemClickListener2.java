/*
 * Click handler for one BooklistAdapter row that passes the row's item and position to the
 * adapter's listener, which it reads at click time.
 */
package com.melnodex.oldboy.ui.adapter;

import android.view.View;

class ItemClickListener2 implements View.OnClickListener {
    final int position;
    final BooklistAdapter adapter;

    ItemClickListener2(BooklistAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        this.adapter.itemClickListener.onItemClick(this.adapter.getItem(this.position), this.position);
    }
}
