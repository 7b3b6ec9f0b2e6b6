/*
 * Handles a failed home page request by ending the adapter's load-more state, and shows the retry
 * view when the first page failed.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

import com.melnodex.oldboy.base.http.HttpResponse2;
import com.melnodex.oldboy.network.Callbacks;

class HomeLoadFailListener implements Callbacks.ErrorCallback
{
    final HomeFrg fragment;

    HomeLoadFailListener( HomeFrg fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onError( HttpResponse2 response )
    {
        // The load-more footer is told the load failed, so it can show its failure state.
        fragment.headerAdapter.loadMoreFail();
        // The retry view appears only when no page has loaded yet. Later failures leave the loaded
        // content in place.
        if ( fragment.page == 0 )
        {
            fragment.retryView.setVisibility( View.VISIBLE );
        }
    }
}
