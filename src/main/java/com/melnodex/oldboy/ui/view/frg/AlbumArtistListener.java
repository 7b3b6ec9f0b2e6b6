/*
 * Forwards the list's load-more callback to AlbumArtistFrg.attachContent so the next page is
 * fetched; the search-click callback does nothing.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.ui.widget.PullAndLoadListView;

class AlbumArtistListener implements PullAndLoadListView.OnLoadMoreListener {
    final AlbumArtistFrg frag;

    AlbumArtistListener(AlbumArtistFrg frag) {
        this.frag = frag;
    }

    @Override
    public void onLoadMore() {
        this.frag.attachContent();
    }

    @Override
    public void onYoukuSearchClick() {
    }
}
