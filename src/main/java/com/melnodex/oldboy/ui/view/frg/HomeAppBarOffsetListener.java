/*
 * Updates the home fragment's firstLoad flag as the app bar scrolls.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.support.design.widget.AppBarLayout;

class HomeAppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener
{
    final HomeFrg fragment;

    HomeAppBarOffsetListener( HomeFrg fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onOffsetChanged( AppBarLayout appBarLayout, int verticalOffset )
    {
        int scrollRange = appBarLayout.getTotalScrollRange();
        // The flag is true only when the bar is fully collapsed. With a range of 300, an offset of
        // -300 gives true and an offset of -120 gives false.
        fragment.firstLoad = Math.abs( verticalOffset ) >= scrollRange;
    }
}
