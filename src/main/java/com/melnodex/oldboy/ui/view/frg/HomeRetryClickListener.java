/*
 * Reloads the home data from scratch when the retry view is tapped.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

class HomeRetryClickListener implements View.OnClickListener
{
    final HomeFrg fragment;

    HomeRetryClickListener( HomeFrg fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View view )
    {
        fragment.loadData( true );
    }
}
