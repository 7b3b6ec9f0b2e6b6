/*
 * Forwards a click on the footer's search button to the owner's
 * OnLoadMoreListener.onYoukuSearchClick, and does nothing when no listener is set.
 */
package com.melnodex.ui.widget;

import android.view.View;

class YoukuSearchClickListener implements View.OnClickListener {
    final PullAndLoadListView owner;

    YoukuSearchClickListener(PullAndLoadListView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.loadMoreListener != null) {
            owner.loadMoreListener.onYoukuSearchClick();
        }
    }
}
