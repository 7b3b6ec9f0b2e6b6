/*
 * Keeps the side bar's highlighted letter in step with scrolling by mapping the top visible row to
 * an adapter item and showing that item's first character.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.widget.AbsListView;

import com.melnodex.oldboy.data.bean.DanceBean;

import java.util.List;

class DanceMusicScrollListener implements AbsListView.OnScrollListener {
    final DanceMusicFrg frag;

    DanceMusicScrollListener(DanceMusicFrg frag) {
        this.frag = frag;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Header rows come before the items, so they are subtracted: with headerCount 1 and
        // firstVisibleItem 3, the item index is 2. While a header is on top the index goes
        // negative, and the bounds check below skips the side bar update.
        firstVisibleItem -= this.frag.headerCount;
        if (this.frag.selectedIndex != firstVisibleItem) {
            this.frag.selectedIndex = firstVisibleItem;
            List items = this.frag.adapter.getItems();
            if (items != null && items.size() > 0 && this.frag.selectedIndex >= 0 && this.frag.selectedIndex < items.size()) {
                this.frag.sideBar.setChoose("" + ((DanceBean) items.get(this.frag.selectedIndex)).getFirstChar());
            }
        }
    }
}
