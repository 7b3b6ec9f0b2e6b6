package com.melnodex.oldboy.ui.base;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final BaseFeedFragment fragment;

    RetryClickListener(BaseFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Retry restarts from the first page: items are cleared and the page reset before
        // requesting with refresh false.
        fragment.clearItems();
        fragment.page = fragment.getStartPage();
        fragment.requestData(false);
    }
}
