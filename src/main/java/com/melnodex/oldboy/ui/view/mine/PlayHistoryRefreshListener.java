/*
 * Fetches more play history when the list reaches its end.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.ui.widget.PullAndLoadListView;

class PlayHistoryRefreshListener implements PullAndLoadListView.OnLoadMoreListener
{
    final PlayHistoryFrg fragment;

    PlayHistoryRefreshListener( PlayHistoryFrg fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore()
    {
        // Each load-more request adds content through the fragment.
        fragment.addContentView();
    }

    @Override
    public void onYoukuSearchClick()
    {

    }
}
