/*
 * Inherits the plain title views and the line sized to each title's text, with no special titles.
 */
package com.melnodex.oldboy.thirdparty.indicator;

import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * Scrolling channel titles.
 */
public class TitleAdapter extends SimpleNavigatorAdapter {

    public TitleAdapter(ViewPager viewPager, List<String> titles) {
        super(viewPager, titles);
    }
}
