/*
 * Loads more videos when the list reaches its end by calling the fragment's attachContent.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.ui.widget.PullAndLoadListView;

class VideoListRefreshListener2 implements PullAndLoadListView.OnLoadMoreListener
{
    final VideoListFrg fragment;

    VideoListRefreshListener2( VideoListFrg fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore()
    {
        fragment.attachContent();
    }

    /**
     * The search-click hook does nothing here.
     */
    @Override
    public void onYoukuSearchClick()
    {
    }
}
