/*
 * Turns a long press on the play-history screen into the start of selection mode.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.view.View;

import com.melnodex.oldboy.thirdparty.umeng.UmengInit;

class PlayHistoryLongClickListener implements View.OnLongClickListener
{
    final PlayHistoryFrg fragment;

    PlayHistoryLongClickListener( PlayHistoryFrg fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick( View view )
    {
        // Selection mode is only switched on when the screen is not already editing. A repeat long
        // press does nothing more.
        if ( !fragment.editMode )
        {
            fragment.adapter.setSelectMode( fragment.listView, true );
            UmengInit.Ins_Analytics.sendEvent( "EVENT_HISTORY_LONG_EDIT" );
        }
        // Returning true consumes the press, so no ordinary click follows it.
        return true;
    }
}
