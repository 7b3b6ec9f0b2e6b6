/*
 * Contract for a player UI. The implementer supplies its View and receives the duration, title,
 * play state, cache and position updates, full-screen and visibility changes. It also holds the
 * MediaControl it works with, set through setPlayer.
 */
package com.melnodex.oldboy.video.playback;

import android.view.View;

import com.melnodex.oldboy.media.data.PlayState;

public interface PlayerView {
    public View getView();

    public void setDuration(int duration);

    public void onPlayStateChanged(PlayState state);

    public void setPlayer(MediaControl player);

    public void setTitle(String title);

    public void setFullscreen(boolean isFullscreen);
    
    public int getProgress();
    public void onCacheProgress(int time);
    public void onStop();
    public void onPlayPositionUpdate(int time);

    public MediaControl getPlayer();

    public void onDestroy();
    
    public void setVisible(boolean isShown);
}
