/*
 * Requests the next page of home data when the adapter reaches its end.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.chad.library.adapter.base.BaseQuickAdapter;

class HomeLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener
{
    final HomeFrg fragment;

    HomeLoadMoreListener( HomeFrg fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMoreRequested()
    {
        // Passing false asks for a further page, while the retry button passes true.
        fragment.loadData( false );
    }
}
