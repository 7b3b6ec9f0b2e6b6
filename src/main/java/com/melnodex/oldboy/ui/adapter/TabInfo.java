/*
 * Pairs a tab's title with the Fragment shown for that tab.
 */
package com.melnodex.oldboy.ui.adapter;

import android.support.v4.app.Fragment;

public class TabInfo {
    public Fragment fragment;
    public String title;

    public TabInfo(String title, Fragment f) {
        this.title = title;
        this.fragment = f;
    }
}
