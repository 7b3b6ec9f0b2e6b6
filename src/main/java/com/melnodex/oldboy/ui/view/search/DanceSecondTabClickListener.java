/*
 * Switches the hot-dance fragment to its second page on click. The early return skips everything
 * when the second tab is already active, that is when hotSelected is false.
 */
package com.melnodex.oldboy.ui.view.search;

import android.view.View;

/**
 * 第二个 Tab 点击监听。
 */
class DanceSecondTabClickListener implements View.OnClickListener {
    final SearchHotDanceFrg fragment;

    DanceSecondTabClickListener(SearchHotDanceFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.hotSelected) {
            return;
        }
        fragment.hotSelected = false;
        fragment.updateTabs();
        fragment.viewPager.setCurrentItem(1);
    }
}
