package com.melnodex.oldboy.thirdparty.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Scrolling tab titles of any width: the colour switches on selection and the line spans the
 * current title's text.
 */
public class SimpleNavigatorAdapter extends TabNavigatorAdapter {

    public SimpleNavigatorAdapter(ViewPager viewPager, List<String> titles) {
        super(viewPager, titles, null);
    }

    @Override
    protected SimplePagerTitleView newTitleView(Context context) {
        return new SimplePagerTitleView(context);
    }

    @Override
    protected int lineMode() {
        return LinePagerIndicator.MODE_WRAP_CONTENT;
    }
}
