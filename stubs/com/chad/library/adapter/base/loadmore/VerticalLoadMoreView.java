// Stand-in for BaseRecyclerViewAdapterHelper's VerticalLoadMoreView (com.chad.library, not served by
// any registry): the load-more cell at the end of a horizontal list, its text standing upright.
package com.chad.library.adapter.base.loadmore;

public class VerticalLoadMoreView extends LoadMoreView {

    @Override
    protected boolean isVertical() {
        return true;
    }
}
