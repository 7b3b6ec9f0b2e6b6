/*
 * Keeps the base title view and line mode, so titles blend their colour while scrolling and the
 * line has a fixed width.
 */
package com.melnodex.oldboy.thirdparty.indicator;

import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * Equal-width titles, none special.
 */
public class TabIndicatorAdapter extends TabNavigatorAdapter {

    public TabIndicatorAdapter(ViewPager viewPager, List<String> titles) {
        super(viewPager, titles, null);
    }
}
