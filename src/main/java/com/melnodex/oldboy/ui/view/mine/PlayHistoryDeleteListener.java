/*
 * Deletes the selected play-history entries through the owning listener's fragment, then records
 * the delete in analytics.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.view.View;

import com.melnodex.oldboy.thirdparty.umeng.UmengInit;

class PlayHistoryDeleteListener implements View.OnClickListener
{
    final DeleteClickListener owner;

    PlayHistoryDeleteListener( DeleteClickListener owner )
    {
        this.owner = owner;
    }

    @Override
    public void onClick( View view )
    {
        // The deletion runs before the event is sent, so the event fires after the delete call
        // returns.
        owner.owner.deleteSelected();
        UmengInit.Ins_Analytics.sendEvent( "EVENT_HISTORY_DELETE" );
    }
}
