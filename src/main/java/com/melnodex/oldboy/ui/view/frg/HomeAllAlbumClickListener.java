/*
 * Opens the all-albums screen without an animation, passing it the home fragment's category bean
 * as its arguments.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.support.v4.app.Fragment;
import android.view.View;

import com.melnodex.oldboy.ui.utils.NavigationUtils;

class HomeAllAlbumClickListener implements View.OnClickListener
{
    final HomeFrg fragment;

    HomeAllAlbumClickListener( HomeFrg fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View view )
    {
        Fragment showFrg = new AllAlbumFrg();
        // The host fragment's commonBean is bundled as the new screen's arguments.
        showFrg.setArguments( fragment.commonBean.toBundle() );
        NavigationUtils.showMainFragmentNoAnim( showFrg, AllAlbumFrg.class.getSimpleName() );
    }
}
