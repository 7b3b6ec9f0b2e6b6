/*
 * Every method is empty. Queries return false, 0 or null, so a caller driving this engine through
 * AudioPlayer sees it never play, seek or move in the list. It has no MediaPlayer.
 */
package com.melnodex.oldboy.media.player;

import android.media.MediaPlayer;

import com.melnodex.oldboy.data.list.CurPlaylist;

/**
 * The video controller's engine. The video itself is played by the video screen's player, so this
 * engine does nothing.
 */
public class DefaultPlayerEngine implements AudioPlayer {
    @Override
    public void play(CurPlaylist playlist) {
    }

    @Override
    public boolean next() {
        return false;
    }

    @Override
    public boolean previous() {
        return false;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public boolean seek(int position) {
        return false;
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public MediaPlayer getMediaPlayer() {
        // Callers must handle null, since this engine has no MediaPlayer behind it.
        return null;
    }

    @Override
    public boolean hasError() {
        return false;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void togglePlayPause() {
    }

    @Override
    public void reset() {
    }
}
