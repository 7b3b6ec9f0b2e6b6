/*
 * Keeps MainTabController in step when the pager selects a page. It reports the page's bean name
 * to the optional tab change listener, recolors the tabs, and hides the dock badge on the last
 * page.
 */
package com.melnodex.oldboy.ui.controller;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainTabController owner;

    TabPageChangeListener(MainTabController outer) {
        this.owner = outer;
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageSelected(int position) {
        if (this.owner.tabChangeListener != null) {
            this.owner.tabChangeListener.onTabChanged(this.owner.beans.get(position).mName);
        }
        this.owner.updateTabStates(position);
        if (position == this.owner.tabCount - 1) {
            this.owner.setDockVisible(0);
        }
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int state) {
    }
}
