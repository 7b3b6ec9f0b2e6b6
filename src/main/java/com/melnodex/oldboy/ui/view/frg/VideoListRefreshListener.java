/*
 * Forwards a pull-to-refresh from the list view to VideoListFrg.reload, which then handles the
 * whole reload.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.ui.widget.LatestListView;

class VideoListRefreshListener implements LatestListView.OnRefreshListener {
    final VideoListFrg frag;

    VideoListRefreshListener(VideoListFrg videoListFrg) {
        this.frag = videoListFrg;
    }

    @Override
    public void onRefresh() {
        this.frag.reload();
    }
}
