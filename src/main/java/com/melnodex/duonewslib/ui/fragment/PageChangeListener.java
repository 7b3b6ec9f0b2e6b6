/*
 * Reports each selected category tab to Analytics2 as "click_tou_tiao_category" with the category
 * key; scroll callbacks are ignored.
 */
package com.melnodex.duonewslib.ui.fragment;

import android.support.v4.view.ViewPager;

import com.melnodex.duonewslib.analytics.Analytics2;
import com.melnodex.duonewslib.bean.CategoryBean;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final DuoNewsFragment fragment;

    PageChangeListener(DuoNewsFragment fragment) {
        this.fragment = fragment;
    }
    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing
    }

    @Override public void onPageSelected(int position) {
        // categories is null until DuoNewsFragment.setupViewPager runs. Positions outside the list
        // and null entries send no event.
        if (fragment.categories == null) {
            return;
        }
        if (position >= 0 && position < fragment.categories.size()) {
            final CategoryBean category = fragment.categories.get(position);
            if (category != null) {
                Analytics2.trackEvent(fragment.getContext(), "click_tou_tiao_category", category.getKey());
            }
        }
    }

    @Override public void onPageScrollStateChanged(int state) {
        // do nothing
    }
}
