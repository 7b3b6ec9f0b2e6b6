/*
 * Opens an album home screen for the tapped home item. The item's bean is passed on as arguments,
 * tagged with the current category's id.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.support.v4.app.Fragment;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.ui.utils.NavigationUtils;

class HomeItemClickListener implements BaseQuickAdapter.OnItemClickListener
{
    final HomeFrg fragment;

    HomeItemClickListener( HomeFrg fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick( BaseQuickAdapter adapter, View view, int position )
    {
        CommonBean bean = ( CommonBean ) adapter.getItem( position );
        // Taps on positions with no item are ignored.
        if ( bean == null )
        {
            return;
        }

        // The parent id is written into the adapter's own bean before bundling. It stays set on
        // that item after navigation.
        bean.mPid = fragment.commonBean.mRid;
        Fragment albumFragment = new AlbumHomeFrg();
        albumFragment.setArguments( bean.toBundle() );
        NavigationUtils.showMainFragmentNoAnim( albumFragment, AlbumHomeFrg.class.getSimpleName() );
    }
}
