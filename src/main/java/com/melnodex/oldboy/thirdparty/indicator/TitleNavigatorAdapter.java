/*
 * Uses the base colour-blending titles and fixed-width line, and the given indexes keep their
 * special colour.
 */
package com.melnodex.oldboy.thirdparty.indicator;

import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * Equal-width titles with special pages.
 */
public class TitleNavigatorAdapter extends TabNavigatorAdapter {

    public TitleNavigatorAdapter(ViewPager viewPager, List<String> titles, List<Integer> specialIndexes) {
        super(viewPager, titles, specialIndexes);
    }
}
