/*
 * Keeps the fragment's hotSelected flag in step with the pager whenever a page is selected,
 * whether by swipe or by code, and then redraws the tabs.
 */
package com.melnodex.oldboy.ui.view.search;

import android.support.v4.view.ViewPager;

import com.melnodex.oldboy.thirdparty.umeng.UmengInit;

/**
 * 舞曲页切换监听。
 */
class DancePageChangeListener implements ViewPager.OnPageChangeListener {
    final SearchHotDanceFrg fragment;

    DancePageChangeListener(SearchHotDanceFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int index) {
    }

    @Override
    public void onPageScrolled(int index, float offset, int pixels) {
    }

    @Override
    public void onPageSelected(int index) {
        if (index == 0) {
            fragment.hotSelected = true;
        } else {
            fragment.hotSelected = false;
            // The analytics event is sent only while newTabSelected is false, and the flag is then
            // set, so later visits to a non-first page do not send it again.
            if (!fragment.newTabSelected) {
                UmengInit.Ins_Analytics.sendEvent("EVENT_DANCE_MUSIC", "");
                fragment.newTabSelected = true;
            }
        }
        fragment.updateTabs();
    }
}
