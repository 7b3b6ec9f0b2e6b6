/*
 * Shared base for the audio and video controllers: it holds a player and a current playlist, and
 * it implements most controller calls by forwarding to them. Queries read the playlist when there
 * is one and otherwise fall back to -1, null, 0, false or an empty string. Pause, next, previous,
 * seek and toggle run only when hasData reports both a player and a playlist with available data,
 * while stop, reset and release need only a player. Subclasses fill mPlaylist when playback starts
 * and supply setIndex and playFromList.
 */
package com.melnodex.oldboy.media.playback;

import android.content.Context;
import android.media.MediaPlayer;

import com.melnodex.base.utils.NetworkUtils;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.global.AppRuntimeState;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.list.CurPlaylist;
import com.melnodex.oldboy.media.player.AudioPlayer;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.ui.widget.CustomToast;

import java.util.HashSet;
import java.util.List;

public abstract class BasePlaybackController implements PlaybackController {
    /**
     * Static, so every controller instance shares one context.
     */
    public static Context mContext;
    protected AudioPlayer mPlayer;
    protected CurPlaylist mPlaylist = null;
    /**
     * Static set read by isError, shared by all instances; a subclass field with the same name
     * does not replace it for isError.
     */
    public static HashSet<Integer> mErrorList = new HashSet<Integer>();

    @Override
    public boolean isError(int bookid) {
        return mErrorList.contains(bookid);
    }

    @Override
    public MediaPlayer getMediaPlayer() {
        if (mPlayer != null) {
            return mPlayer.getMediaPlayer();
        }

        return null;
    }

    @Override
    public void pause() {
        if (hasData()) {
            mPlayer.pause();
        }
    }

    @Override
    public boolean isPlayingId(int rid) {
        return getPlayingRid() == rid;
    }

    @Override
    public CommonBean getCurrentBean() {
        CurPlaylist playl = getPlaylist();
        if (playl != null) {
            return playl.getCurBean();
        }

        return null;
    }

    @Override
    public int getPlayingRid() {
        CurPlaylist playl = getPlaylist();
        if (playl != null) {
            return playl.getPlayingRid();
        }

        return -1;
    }

    @Override
    public CommonBean getPlayingBean() {
        // Returns the same bean as getCurrentBean, since both read the playlist's current bean.
        CurPlaylist playl = getPlaylist();
        if (playl != null) {
            return playl.getCurBean();
        }

        return null;
    }

    @Override
    public int getDuration() {
        if (mPlayer == null) {
            return 0;
        }
        return mPlayer.getDuration();
    }

    @Override
    public boolean hasData() {
        CurPlaylist playl = getPlaylist();
        // Gate for the transport methods below: when this is false they do nothing or return
        // false.
        return mPlayer != null && playl != null && playl.isDataAvaliable();
    }

    @Override
    public int getCurIndex() {
        CurPlaylist playl = getPlaylist();
        if (playl != null) {
            return playl.getCurIndex();
        }

        return -1;
    }

    @Override
    public boolean isPlaying() {
        if (mPlayer == null) {
            return false;
        }
        return mPlayer.isPlaying();
    }

    @Override
    public String getImageUrl() {
        CommonBean father = getCurrentBean();
        if (father != null) {
            return father.mImgUrl;
        }

        // Returns an empty string rather than null when no bean is current.
        return "";
    }

    @Override
    public int getPlaylistId() {
        CurPlaylist playl = getPlaylist();
        if (playl != null) {
            return playl.getId();
        }

        return -1;
    }

    @Override
    public String getSubTitle() {
        CurPlaylist playl = getPlaylist();
        if (playl != null) {
            return playl.getSubTitle();
        }

        return "";
    }

    @Override
    public String getTitle() {
        CurPlaylist playl = getPlaylist();
        if (playl != null) {
            return playl.getTitle();
        }

        return "";
    }

    @Override
    public CurPlaylist getPlaylist() {
        return mPlaylist;
    }

    @Override
    public boolean next() {
        if (hasData()) {
            return mPlayer.next();
        }

        return false;
    }

    protected void showMobileTip() {
        // The toast warns that mobile data is in use. It shows at most once, because the global
        // flag is set right after it, so later calls stay silent while the flag remains true.
        if (AppRuntimeState.PLAY_MOBILE_TIP == false && NetworkUtils.isMobileNetwork(MainActivity.Instance)) {
            CustomToast.showShort("手机正在使用移动网络，请注意流量");
            AppRuntimeState.PLAY_MOBILE_TIP = true;
        }
    }

    @Override
    public boolean previous() {
        if (hasData()) {
            return mPlayer.previous();
        }

        return false;
    }

    @Override
    public boolean seekTo(int pos) {
        if (hasData()) {
            return mPlayer.seek(pos);
        }

        return false;
    }

    @Override
    public void togglePlay() {
        if (hasData()) {
            mPlayer.togglePlayPause();
        }
    }

    @Override
    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    @Override
    public void setPlaylist(List<CommonBean> beans) {
        CurPlaylist pl = getPlaylist();

        // A null or empty list is ignored, and no playlist is created when none exists yet.
        if (pl != null && beans != null && beans.size() > 0) {
            pl.setPlayList(beans);
        }
    }

    @Override
    public void release() {
        if (mPlayer == null) {
            return;
        }

        // The reference is dropped after onDestroy, so later calls see a null player and return
        // their defaults, and a second release returns early.
        mPlayer.onDestroy();
        mPlayer = null;
    }

    @Override
    public void clearPlaylist(int playlistId) {
        if (getPlaylistId() == playlistId) {
            // Playback stops before the list is emptied, so the player is not left running from a
            // cleared playlist.
            stop();
            CurPlaylist pl = getPlaylist();
            if (pl != null) {
                pl.clear();
            }
        }
    }

    @Override
    public boolean isCurrentPlaylist(int playlistId) {
        return getPlaylistId() == playlistId;
    }

    @Override
    public void removeItem(int playlistId, int rids) {
        if (getPlaylistId() == playlistId) {
            // Advancing before the delete moves playback off the item while it is still in the
            // list; if hasData is false, next does nothing but the item is still deleted.
            if (getPlayingRid() == rids) {
                next();
            }

            getPlaylist().delete(rids);
        }
    }

    @Override
    public boolean playWithBeanList(CommonBean bean, CommonBeanList beanList, int index) {
        // Delegates to the hook below, which plays nothing and returns false unless a subclass
        // overrides it.
        return playWithBeanListInternal(bean, beanList, index);
    }

    public boolean playWithBeanListInternal(CommonBean bean, CommonBeanList beanList, int index) {
        return false;
    }

    @Override
    public void reset() {
        if (mPlayer != null) {
            // Stops first and then resets the player; without a player both steps are skipped.
            stop();
            mPlayer.reset();
        }
    }
}
