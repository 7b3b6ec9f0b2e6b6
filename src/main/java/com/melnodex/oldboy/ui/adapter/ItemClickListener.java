/*
 * Forwards a click on an ArtistAdapter row to that adapter's itemListener, passing the clicked
 * view, the item re-read at the stored position, and the position itself.
 */
package com.melnodex.oldboy.ui.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final int position;
    final ArtistAdapter outer;

    ItemClickListener(ArtistAdapter artistAdapter, int i) {

        this.outer = artistAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        outer.itemListener.onItemClick(view, outer.getItem(position), position);
    }
}
