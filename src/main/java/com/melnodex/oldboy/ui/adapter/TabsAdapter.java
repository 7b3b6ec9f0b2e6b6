/*
 * Backs a ViewPager with a list of TabInfo entries, each holding a fragment class, its arguments
 * and a title. The constructor attaches the adapter to the pager at once, and addTab appends an
 * entry and notifies the pager. getItem creates each fragment on first request and stores it in
 * its TabInfo. resumeFragments and pauseFragments then pass onResume and onPause on to those
 * stored fragments that are added.
 */
package com.melnodex.oldboy.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.melnodex.oldboy.ui.view.MainActivity;

import java.util.ArrayList;

public class TabsAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final ArrayList<TabInfo>
            tabs = new ArrayList<>();
    private final ViewPager viewPager;

    public TabsAdapter(Context ctx, FragmentManager fm, ViewPager viewPager) {
        super(fm);
        // If the context is null, MainActivity.Instance is used, and that context is then used to
        // create the fragments.
        context = ctx == null ? MainActivity.Instance : ctx;
        this.viewPager = viewPager;
        // The pager is bound before any tab exists, so it sees a count of zero until addTab
        // notifies it.
        this.viewPager.setAdapter(this);
    }

    public void addTab(String tag, String title, Class<?> clazz, Bundle args) {
        TabInfo info = new TabInfo(tag, title, clazz, args);
        tabs.add(info);
        notifyDataSetChanged();
    }

    public void resumeFragments() {
        for (TabInfo tab : tabs) {
            if (tab != null) {
                Fragment f = tab.fragment;
                if (f != null && f.isAdded()) {
                    tab.fragment.onResume();
                }
            }
        }
    }

    @Override
    public final int getCount() {
        return tabs.size();
    }

    @Override
    public final Fragment getItem(int position) {
        TabInfo info = tabs.get(position);
        // Creates the fragment only once. Every later request for this position returns the same
        // instance.
        if (info.fragment == null) {
            info.fragment = Fragment.instantiate(context,
                    info.clazz.getName(), info.args);
        }
        return info.fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (tabs.size() == 0)
            return null;

        // Wraps out-of-range positions. With 3 tabs, position 5 gives tab 2's title.
        position = position % tabs.size();
        return tabs.get(position).title;
    }

    public void pauseFragments() {
        for (TabInfo tab : tabs) {
            if (tab != null) {
                Fragment f = tab.fragment;
                // Only fragments that are currently added get the call, and tabs never created are
                // skipped.
                if (f != null && f.isAdded()) {
                    tab.fragment.onPause();
                }
            }
        }
    }

    public static class TabInfo {
        public Fragment fragment;
        private String tag;
        private final Class<?> clazz;
        private final Bundle args;
        public String title;

        TabInfo(String tag, String title, Class<?> clazz, Bundle args) {
            this.tag = tag;
            this.title = title;
            this.clazz = clazz;
            this.args = args;
            this.fragment = null;
        }

    }
}
