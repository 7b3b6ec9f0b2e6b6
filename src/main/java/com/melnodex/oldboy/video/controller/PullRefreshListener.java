/*
 * On load-more it turns off the playlist view's has-more state and posts a StringEvent on the
 * event bus that carries the current bean's list code. Search clicks do nothing.
 */
package com.melnodex.oldboy.video.controller;

import com.melnodex.oldboy.event.EventBusHelper;
import com.melnodex.oldboy.event.message.StringEvent;
import com.melnodex.ui.widget.PullAndLoadListView;

class PullRefreshListener implements PullAndLoadListView.OnLoadMoreListener {
    final VideoPlayController controller;
    PullRefreshListener(VideoPlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onLoadMore() {
        // This call comes before the event is posted, and nothing here turns has-more back on.
        controller.playlistView.setHasMore(false);
        EventBusHelper.post(new StringEvent(controller.curBean.mListUniqueCode));
    }

    @Override
    public void onYoukuSearchClick() {
    }
}
