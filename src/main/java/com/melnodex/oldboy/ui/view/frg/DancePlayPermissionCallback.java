/*
 * Starts playback of a dance item once the user answers a permission request. On a grant, it plays
 * the fragment's audio list from the stored position. On a denial, it either shows the rationale
 * dialog or a short toast.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.media.playback.PlaybackManager;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.oldboy.utils.PermissionHelper;

import java.util.List;

class DancePlayPermissionCallback implements PermissionHelper.PermissionCallback
{
    final DanceMusicFrg fragment;
    final int position;

    DancePlayPermissionCallback( DanceMusicFrg fragment, int position )
    {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onGranted( List<String> permissions, boolean isAllGranted )
    {
        // Playback begins at the stored position of fragment.audioList, so the list must still
        // match the item that was tapped.
        PlaybackManager.getAudioController().playFromList( null, fragment.audioList, position );
    }

    @Override
    public void onDenied( List<String> permissions, boolean isShowRationale )
    {
        // When the system suggests showing a rationale, a dialog explains the request. Otherwise a
        // toast says the audio needs authorization before it can play.
        if ( isShowRationale )
        {
            PermissionHelper.showCameraDialog( fragment.getHostActivity() );
        }
        else
        {
            CustomToast.showShort( "该音频需要授权才可以播放" );
        }
    }
}
