/*
 * On tap, opens a search result screen for the fragment's searchKey and searchSource and sends an
 * analytics event carrying the same key; both values are read at click time, not when the listener
 * is built.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.search.SearchResultFrg;

class VideoListSearchClickListener implements View.OnClickListener {
    final VideoListFrg frag;

    VideoListSearchClickListener(VideoListFrg videoListFrg) {
        this.frag = videoListFrg;
    }

    @Override
    public void onClick(View arg0) {
        NavigationUtils.showMainFragmentNoAnim(SearchResultFrg.newInstance(this.frag.searchKey, this.frag.searchSource), "SearchResultFrg");
        UmengInit.Ins_Analytics.sendEvent("EVENT_VIDEO_MORE_SEARCH_EVENT", this.frag.searchKey);
    }
}
