package com.melnodex.duonewslib.ui.adapter;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final NewsAdapter.BaseHolder holder;

    RetryClickListener(NewsAdapter.BaseHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Refresh runs even when there is no listener. onLoadRetry only follows it as an extra notice.
        holder.owner.refresh();
        if (holder.owner.listener != null) {
            holder.owner.listener.onLoadRetry();
        }
    }
}
