/*
 * Audio controller whose working instance comes from DuoService; playFromList replaces the
 * playlist, marks audio as the active media type and hands the playlist to the audio player.
 */
package com.melnodex.oldboy.media.playback;

import android.app.Activity;

import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CurPlaylist;
import com.melnodex.oldboy.media.player.AudioPlayer;
import com.melnodex.oldboy.service.DuoService;
import com.melnodex.oldboy.ui.widget.CustomToast;

import java.util.HashSet;
import java.util.List;

public class ServicePlaybackController extends BasePlaybackController {
    private static String TAG = "";
    public static Activity mActivity;
    /**
     * Separate from the base class set of the same name, which is the one the inherited isError
     * reads.
     */
    public static HashSet<Integer> mErrorList = new HashSet<Integer>();
    private HashSet<Integer> mPendingIds = new HashSet<Integer>();

    public ServicePlaybackController(AudioPlayer player) {
        if (player != null) {
            mPlayer = player;
        }
    }

    @Override
    public void setIndex(int index) {
    }

    public static ServicePlaybackController getInstance() {
        if (DuoService.getPlayer() == null) {
            DebugLog.error(TAG, "还没有初始化好");
            // This fresh controller has no player and is not stored, so its calls return the base
            // defaults.
            return new ServicePlaybackController(null);
        }

        return DuoService.getPlayer();
    }

    @Override
    public boolean playFromList(CommonBean bean, List<CommonBean> list, int index) {
        // A null list shows a toast but does not return, so the playlist is still built.
        if (list == null) {
            CustomToast.showLong("暂时无法播放");
        }

        showMobileTip();
        mPlaylist = new CurPlaylist(bean, list, index);

        if (mPlayer != null && !mPlaylist.isEmpty()) {
            PlaybackManager.setMediaType(PlaybackManager.MEDIA_AUDIO);
            mPlayer.play(mPlaylist);
        }

        // Returns false on every path, even after playback has started.
        return false;
    }
}
