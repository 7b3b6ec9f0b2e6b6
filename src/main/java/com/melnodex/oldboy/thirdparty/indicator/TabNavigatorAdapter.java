/*
 * Supplies a MagicIndicator CommonNavigator with one title view per title and a single line
 * indicator, tying title taps to the ViewPager. getTitleView builds each title through the
 * overridable newTitleView and colours it by whether its index is special. getIndicator builds the
 * line with the mode returned by the overridable lineMode. Subclasses can change the title type
 * and line mode through these two hooks and choose which indexes are special.
 */
package com.melnodex.oldboy.thirdparty.indicator;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melnodex.oldboy.R;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Tab titles of a pager with a short line under the current one. Tapping a title selects its page.
 * Titles at the special indexes (e.g. the post tab) keep their own colour while not selected.
 */
public class TabNavigatorAdapter extends CommonNavigatorAdapter {
    private final ViewPager viewPager;
    private final List<String> titles;
    private final List<Integer> specialIndexes;

    public TabNavigatorAdapter(ViewPager viewPager, List<String> titles, List<Integer> specialIndexes) {
        // The lists are kept as passed, without a copy, so title indexes must match the pager's
        // page indexes.
        this.viewPager = viewPager;
        this.titles = titles;
        this.specialIndexes = specialIndexes;
    }

    @Override
    public int getCount() {
        // A null title list gives an empty strip instead of failing.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView titleView = newTitleView(context);
        titleView.setText(titles.get(index));
        titleView.setTextSize(16);
        // The int is boxed before contains, so the match is by value: specialIndexes [2] gives the
        // third title the special colour while it is not selected. Every selected title uses the
        // same main colour.
        boolean special = specialIndexes != null && specialIndexes.contains(index);
        titleView.setNormalColor(ContextCompat.getColor(context,
                special ? R.color.indicator_title_special : R.color.indicator_title_normal));
        titleView.setSelectedColor(ContextCompat.getColor(context, R.color.app_main_color));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each title captures its own index, so a tap on the third title opens page 2.
                viewPager.setCurrentItem(index);
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(lineMode());
        // The 20dp width applies in MODE_EXACTLY; in MODE_WRAP_CONTENT the library sizes the line
        // to the title text instead.
        indicator.setLineWidth(UIUtil.dip2px(context, 20));
        indicator.setLineHeight(UIUtil.dip2px(context, 3));
        indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
        indicator.setYOffset(UIUtil.dip2px(context, 3));
        indicator.setColors(ContextCompat.getColor(context, R.color.app_main_color));
        return indicator;
    }

    /**
     * Titles that blend their colour while the pager scrolls.
     */
    protected SimplePagerTitleView newTitleView(Context context) {
        return new ColorTransitionPagerTitleView(context);
    }

    /**
     * Equal-width titles: a short line centred under the current one.
     */
    protected int lineMode() {
        return LinePagerIndicator.MODE_EXACTLY;
    }
}
