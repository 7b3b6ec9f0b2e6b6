/*
 * Pages a fixed list of fragments through the given fragment's child FragmentManager, with titles
 * taken from a parallel list. The page count follows the fragments list. getPageTitle returns an
 * empty title for positions beyond titles, so titles may be shorter than fragments but must not be
 * null.
 */
package com.melnodex.oldboy.ui.base.adapter;

import android.support.v4.app.Fragment;

import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CommonPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public CommonPagerAdapter(Fragment fragment, List<Fragment> fragments, List<String> titles) {
        super(fragment.getChildFragmentManager());
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null || fragments.size() == 0 ? null : fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.size() > position ? titles.get(position) : "";
    }
}
