/*
 * Forwards a pull-to-refresh from a LatestListView to reload on the TestVideoFrg given at
 * construction.
 */
package com.melnodex.oldboy.test;

import com.melnodex.ui.widget.LatestListView;

class LatestRefreshListener implements LatestListView.OnRefreshListener {
    final TestVideoFrg frag;

    LatestRefreshListener(TestVideoFrg frg) {
        this.frag = frg;
    }

    @Override
    public void onRefresh() {
        this.frag.reload();
    }
}
