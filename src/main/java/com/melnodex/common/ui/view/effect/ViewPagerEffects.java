package com.melnodex.common.ui.view.effect;

import android.view.View;

import com.melnodex.common.ui.view.hvviewpager.HVViewPager;
import com.melnodex.common.ui.view.overscroll.adapters.OverscrollAdapter;

/**
 * Effects for pagers.
 */
public class ViewPagerEffects {

    /**
     * A vertical drag on the pager bounces it up or down; pages scroll sideways, so the pager is
     * always at its vertical start and end.
     */
    public static void attach(HVViewPager pager) {
        new VerticalOverscrollEffect(new OverscrollAdapter() {
            @Override
            public View getView() {
                return pager;
            }

            @Override
            public boolean isInAbsoluteStart() {
                return true;
            }

            @Override
            public boolean isInAbsoluteEnd() {
                return true;
            }
        });
    }
}
