/*
 * Handles a retry click for a NewsFragment: if the fragment has an adapter, it asks the adapter to
 * refresh and hides the error layout.
 */
package com.melnodex.duonewslib.ui.fragment;

import android.view.View;

class NewsFragmentClickListener implements View.OnClickListener {

    final NewsFragment newsFragment;

    NewsFragmentClickListener(NewsFragment newsFragment) {
        this.newsFragment = newsFragment;
    }

    @Override
    public void onClick(View v) {
        // Without an adapter the click does nothing, and the error layout stays visible.
        if (newsFragment.adapter != null) {
            newsFragment.adapter.refresh();
            newsFragment.errorLayout.setVisibility(View.GONE);
        }
    }
}
