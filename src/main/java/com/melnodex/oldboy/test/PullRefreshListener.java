/*
 * On load-more from the playlist, turns off further loading and posts a StringEvent carrying the
 * current item's list unique code. TestVideoFrg.onMessageEvent attaches more content when that
 * code matches its own list.
 */
package com.melnodex.oldboy.test;

import com.melnodex.oldboy.event.EventBusHelper;
import com.melnodex.oldboy.event.message.StringEvent;
import com.melnodex.ui.widget.PullAndLoadListView;

class PullRefreshListener implements PullAndLoadListView.OnLoadMoreListener {
    final MvPluginView owner;

    PullRefreshListener(MvPluginView mvPluginView) {
        this.owner = mvPluginView;
    }

    @Override
    public void onYoukuSearchClick() {
    }

    @Override
    public void onLoadMore() {
        this.owner.mPlaylistView.setHasMore(false);
        StringEvent event = new StringEvent(this.owner.mCurBean.mListUniqueCode);
        EventBusHelper.post(event);
    }
}
