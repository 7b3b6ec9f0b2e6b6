/*
 * Lets every row whose view type is 6 span all columns of a GridLayoutManager, using the adapter's
 * spanCount, while each other row takes one column.
 */
package com.melnodex.duonewslib.ui.adapter;

import android.support.v7.widget.GridLayoutManager;

/**
 * 加载更多条目占满一整行的 LookUp
 */
class LoadMoreSpanLookup extends GridLayoutManager.SpanSizeLookup {

    final NewsAdapter2 adapter;

    LoadMoreSpanLookup(NewsAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getSpanSize(int position) {
        if (adapter.getItemViewType(position) == 6) {
            return adapter.spanCount;
        }
        return 1;
    }
}
