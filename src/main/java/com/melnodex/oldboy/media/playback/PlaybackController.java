/*
 * Contract shared by the audio and video controllers: queries about the current playlist and item,
 * transport commands, and calls that start, change or clear playback. Callers obtain
 * implementations from PlaybackManager and use them without knowing which player backs them.
 */
package com.melnodex.oldboy.media.playback;

import android.media.MediaPlayer;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.list.CurPlaylist;

import java.util.List;

public interface PlaybackController {
    public void setIndex(int index);

    boolean isError(int bookid);

    MediaPlayer getMediaPlayer();

    /**
     * 暂停当前歌曲
     */
    void pause();

    void reset();

    boolean isPlayingId(int rid);

    CommonBean getCurrentBean();

    int getPlayingRid();

    CommonBean getPlayingBean();

    void release();

    int getDuration();

    boolean hasData();

    int getCurIndex();

    boolean isPlaying();

    String getImageUrl();

    int getPlaylistId();

    String getSubTitle();

    String getTitle();

    CurPlaylist getPlaylist();

    boolean next();

    boolean previous();


    boolean seekTo(int pos);


    void clearPlaylist(int playlistId);

    boolean isCurrentPlaylist(int playlistId);

    void removeItem(int playlistId, int rids);

    /**
     * Replaces the current playlist with one built from bean, list and index, then starts
     * playback.
     */
    boolean playFromList(CommonBean bean, List<CommonBean> list, int index);

    boolean playWithBeanList(CommonBean bean, CommonBeanList beanList, int index);

    void stop();

    void togglePlay();

    void setPlaylist(List<CommonBean> beans);
}
