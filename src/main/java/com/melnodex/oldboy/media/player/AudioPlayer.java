/*
 * Control surface of a playback engine: start a playlist, move between items, seek, pause, resume,
 * stop and reset. It also reports duration, state, errors and the underlying MediaPlayer, which an
 * implementation may return as null.
 */
package com.melnodex.oldboy.media.player;

import android.media.MediaPlayer;

import com.melnodex.oldboy.data.list.CurPlaylist;

/**
 * 播放引擎，由播放控制器驱动。
 */
public interface AudioPlayer {
    void play(CurPlaylist playlist);

    boolean next();

    boolean previous();

    int getDuration();

    boolean seek(int position);

    void onPlayStart();

    boolean isPlaying();

    MediaPlayer getMediaPlayer();

    boolean hasError();

    void onDestroy();

    void pause();

    void resume();

    void stop();

    void togglePlayPause();

    void reset();
}
