// Stand-in for the project's fork of BaseRecyclerViewAdapterHelper (com.chad.library, not served by
// any registry): the fork's ad-style hook. An adapter given one through
// BaseQuickAdapter.setAdStyleAdapter shows an ad row at getAdFirstPosition() and then after every
// getAdInterval() data rows, while isShowAd() is true.
package com.chad.library.adapter.base;

public interface IAdStyleAdapter {

    /** Layout of an ad row. */
    int getLayoutId();

    /** List position (after the headers) of the first ad row, i.e. the number of data rows before it. */
    int getAdFirstPosition();

    /** Number of data rows between two ad rows. */
    int getAdInterval();

    /** Binds the ad row at the given list position. */
    void convert(BaseViewHolder holder, int position);

    boolean isShowAd();

    /** Whether an ad row takes the whole width in a grid. */
    boolean isFullSpan();
}
