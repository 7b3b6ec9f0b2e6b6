/*
 * Retries a failed page load when the footer is tapped: clears the error flag, runs checkLoadMore
 * again, then makes the footer unclickable.
 */
package com.melnodex.duonewslib.ui.adapter;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener {

    final NewsAdapter2.LoadingMoreHolder holder;

    RetryClickListener2(NewsAdapter2.LoadingMoreHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.loadError = false;
        holder.checkLoadMore();
        holder.loadingLayout.setClickable(false);
    }
}
