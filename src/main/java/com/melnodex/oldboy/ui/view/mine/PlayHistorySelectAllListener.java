/*
 * Toggles select-all on the play-history list while it is in edit mode.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.view.View;

import com.melnodex.oldboy.thirdparty.umeng.UmengInit;

class PlayHistorySelectAllListener implements View.OnClickListener
{
    final PlayHistoryFrg fragment;

    PlayHistorySelectAllListener( PlayHistoryFrg fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View view )
    {
        if ( fragment.editMode )
        {
            // The loadingMore field holds the select-all state here. If it is false, a tap checks
            // every row; if it is true, a tap unchecks them.
            fragment.loadingMore = !fragment.loadingMore;
            fragment.adapter.setAllChecked( fragment.listView, fragment.loadingMore );
            if ( fragment.loadingMore )
            {
                // Only selecting all is recorded, not clearing.
                UmengInit.Ins_Analytics.sendEvent( "EVENT_HISTORY_ALL_SELECT" );
            }
        }
    }
}
