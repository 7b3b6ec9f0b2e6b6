/*
 * Forwards the list's load-more callback to AlbumRepertoryFrg.attachContent so the next page
 * loads; the search-click callback is left empty.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.ui.widget.PullAndLoadListView;

class AlbumRepertoryListener implements PullAndLoadListView.OnLoadMoreListener {
    final AlbumRepertoryFrg frag;

    AlbumRepertoryListener(AlbumRepertoryFrg frag) {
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
