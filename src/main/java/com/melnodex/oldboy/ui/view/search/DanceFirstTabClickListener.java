/*
 * Switches the hot-dance fragment to its first page when the first tab is clicked, setting the
 * shared hotSelected flag and redrawing the tabs before moving the pager.
 */
package com.melnodex.oldboy.ui.view.search;

import android.view.View;

/**
 * 第一个Tab点击监听。
 */
class DanceFirstTabClickListener implements View.OnClickListener {
    final SearchHotDanceFrg fragment;

    DanceFirstTabClickListener(SearchHotDanceFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.hotSelected) {
            return;
        }
        fragment.hotSelected = true;
        fragment.updateTabs();
        fragment.viewPager.setCurrentItem(0);
    }
}
