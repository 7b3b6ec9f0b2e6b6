/*
 * Turns a pull-to-refresh gesture on the album list into a call to AllAlbumFrg.reload.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.ui.widget.LatestListView;

class AllAlbumRefreshListener implements LatestListView.OnRefreshListener {
    final AllAlbumFrg frag;

    AllAlbumRefreshListener(AllAlbumFrg frag) {
        this.frag = frag;
    }

    @Override
    public void onRefresh() {
        this.frag.reload();
    }
}
