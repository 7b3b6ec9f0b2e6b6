package com.melnodex.oldboy.thirdparty.indicator;

import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * Collection tabs; the repertory, artist and HD tabs are the special ones.
 */
public class AlbumNavigatorAdapter extends TabNavigatorAdapter {

    public AlbumNavigatorAdapter(ViewPager viewPager, List<String> titles, List<Integer> specialIndexes) {
        super(viewPager, titles, specialIndexes);
    }
}
