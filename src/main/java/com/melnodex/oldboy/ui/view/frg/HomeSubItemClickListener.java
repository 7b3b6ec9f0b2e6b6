/*
 * Plays the tapped video with the fragment's whole bean list as its playlist.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.global.AppRuntimeState;
import com.melnodex.oldboy.media.playback.PlaybackManager;

class HomeSubItemClickListener implements BaseQuickAdapter.OnItemClickListener
{
    final HomeSubFrg fragment;

    HomeSubItemClickListener( HomeSubFrg fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick( BaseQuickAdapter adapter, View view, int position )
    {
        // The global video-load flag is set before playback begins.
        AppRuntimeState.isVideoPlayLoad = true;
        // The default collection serves as the playlist owner, and playback starts at the tapped
        // position.
        PlaybackManager.getVideoController().playWithBeanList( ( CommonBean ) fragment.createDefaultCollection(), fragment.beanList,
                position );
    }
}
