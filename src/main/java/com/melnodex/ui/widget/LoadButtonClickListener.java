/*
 * Starts a load-more from the footer button when none is pending: it marks the owner as loading,
 * then calls its notifyRefresh, which reaches onLoadMore.
 */
package com.melnodex.ui.widget;

import android.view.View;

class LoadButtonClickListener implements View.OnClickListener {
    final PullAndLoadListView owner;

    LoadButtonClickListener(PullAndLoadListView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!owner.loading) {
            owner.loading = true;
            owner.notifyRefresh();
        }
    }
}
