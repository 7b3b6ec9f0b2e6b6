/*
 * Keeps the dance list in step with the shared audio player. Player events arrive here and are
 * written into the fragment's adapter, its selected row and the matching DanceBean. The affected
 * rows are then redrawn through ViewUtils.refreshItemView. The adapter's selected position is the
 * shared state: -1 means no row, onStart resets it to -1, and onSwitch sets it to the controller's
 * current index. Duration, status and mute events act on the selected row. Switch and music-change
 * events find their row from the audio controller's index instead. Progress, buffer, loading,
 * seek, story-info and stop events are ignored.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.base.logger.LogHelper;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.bean.DanceBean;
import com.melnodex.oldboy.media.MediaEvents;
import com.melnodex.oldboy.media.playback.PlaybackManager;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.ui.utils.ViewUtils;

class DanceMusicPlayerListener implements MediaEvents.PlayerCallback
{
    final DanceMusicFrg fragment;

    DanceMusicPlayerListener( DanceMusicFrg fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onStart()
    {
        // Clearing the selection at start means no row shows as playing until onSwitch picks one.
        fragment.adapter.setSelectedPosition( -1 );
    }

    @Override
    public void onProgress( boolean isSucess, long progress )
    {

    }

    @Override
    public void onDuration( boolean isSucess, long duration )
    {
        // The log label says position, but the value passed is the duration.
        DebugLog.error( DanceMusicFrg.TAG, "onPosition == " + duration );
        if ( fragment.adapter.currentPlayView != null )
        {
            // The duration is written as the progress of both the visible play view and the bean.
            // This keeps the row correct when it is rebound after scrolling.
            fragment.adapter.currentPlayView.setProgress( duration );
        }
        int pos = fragment.adapter.getSelectedPosition();
        if ( pos != -1 )
        {
            // The selected position indexes the adapter's items directly and is cast to DanceBean,
            // so the adapter must hold only dance beans.
            DanceBean dance = ( DanceBean ) fragment.adapter.getItems().get( pos );
            if ( dance != null )
            {
                dance.setProgress( duration );
            }
        }
    }

    @Override
    public void onBuffer( boolean isSucess, long buffer )
    {

    }

    @Override
    public void onLoading( boolean isSucess )
    {

    }

    @Override
    public void onStatusChanged( boolean isSucess, int statusCode, int param1, int param2 )
    {
        int pos = fragment.adapter.getSelectedPosition();
        if ( pos != -1 )
        {
            DanceBean dance = ( DanceBean ) fragment.adapter.getItems().get( pos );
            if ( dance != null )
            {
                // Any status change sets pause state 3 on the selected row, whatever statusCode
                // and the two params carry.
                dance.setStatePause( 3 );
            }
            ViewUtils.refreshItemView( fragment.listView, fragment.adapter, pos );
        }

    }

    @Override
    public void onSeek( boolean isSuc, long query )
    {
    }

    @Override
    public void onStoryInfo( CommonBean story, long duration, long recordTime, long fav, long share, boolean isFav,
            boolean isDown )
    {

    }

    @Override
    public void onMute( boolean mute )
    {
        int pos = fragment.adapter.getSelectedPosition();
        if ( pos != -1 )
        {
            DanceBean dance = ( DanceBean ) fragment.adapter.getItems().get( pos );
            if ( dance != null )
            {
                // Muting sets pause state 2 and unmuting sets 1, then the row is redrawn.
                if ( mute )
                {
                    dance.setStatePause( 2 );
                }
                else
                {
                    dance.setStatePause( 1 );
                }
            }
            ViewUtils.refreshItemView( fragment.listView, fragment.adapter, pos );
        }
    }

    @Override
    public void onStop()
    {
    }

    @Override
    public void onSwitch( boolean isSwitch, CommonBean newMusic )
    {
        // Mark the new item as playing, then refresh both the previous and the new row
        int pos = PlaybackManager.getAudioController().getCurIndex();
        if ( pos != -1 )
        {
            // The controller's index refers to its own playlist, so it is only used when it falls
            // inside the adapter's list.
            if ( fragment.adapter.getItems().size() > pos )
            {
                DanceBean dance = ( DanceBean ) fragment.adapter.getItems().get( pos );
                if ( fragment.adapter.currentPlayView != null )
                {
                    // The progress is reset on the old play view, because a new track starts from
                    // zero.
                    fragment.adapter.currentPlayView.setProgress( 0 );
                }
                if ( dance != null )
                {
                    dance.setProgress( 0 );
                    dance.setStatePause( 0 );

                    // The analytics event and the play log are sent only when the bean at that
                    // index is not null.
                    UmengInit.Ins_Analytics.sendEvent( "EVENT_WUQU_PLAY" );
                    LogHelper.logDancePlay( dance.getId() );
                }

                // The old position is read before it is overwritten, so the previous row can be
                // redrawn. For example, with old 2 and new 5, rows 2 and 5 are refreshed. With old
                // 5 and new 5, only row 5 is refreshed.
                int oldPos = fragment.adapter.getSelectedPosition();
                fragment.adapter.setSelectedPosition( pos );
                if ( oldPos != -1 )
                {
                    if ( oldPos != pos )
                    {
                        ViewUtils.refreshItemView( fragment.listView, fragment.adapter, oldPos );
                    }
                }
                ViewUtils.refreshItemView( fragment.listView, fragment.adapter, pos );
            }
        }
    }

    @Override
    public void onMusicChanged( boolean isSuc, CommonBean story )
    {

        // This resets progress and state like onSwitch, but it leaves the selection, the play view
        // and analytics untouched.
        int pos = PlaybackManager.getAudioController().getCurIndex();
        if ( pos != -1 )
        {
            if ( fragment.adapter.getItems().size() > pos )
            {
                DanceBean dance = ( DanceBean ) fragment.adapter.getItems().get( pos );
                if ( dance != null )
                {
                    dance.setProgress( 0 );
                    dance.setStatePause( 0 );
                }
                ViewUtils.refreshItemView( fragment.listView, fragment.adapter, pos );
            }
        }
    }
}
