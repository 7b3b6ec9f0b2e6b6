/*
 * Shared base for the video players. Subclasses do the actual playback through the abstract
 * methods: play a path, resume, reset, release, attach a surface and report the video size. After
 * a change they call a notify method, which stores the new state code and tells the one registered
 * listener. The listener then reads getState() from the player it is handed. With no listener set,
 * the state is still recorded.
 */
package com.melnodex.oldboy.media;

import android.view.SurfaceHolder;

/**
 * Base of the video players: the listener and the last reported play state.
 * States: -1 error, 0 idle, 1 preparing, 2 prepared, 3 paused, 4 playing, 5 completed.
 */
public abstract class DuoMediaPlayer {
    protected DuoMediaPlayerListener listener;
    /**
     * Private, so subclasses can change it only through the notify methods, and the listener hears
     * of every change.
     */
    private int state = 0;

    public void setPlayerListener(DuoMediaPlayerListener l) {
        listener = l;
    }

    public int getState() {
        return state;
    }

    public boolean isCompleted() {
        return state == 5;
    }

    /**
     * The state is stored before the listener is called, so onStateChanged already sees the new
     * value through getState().
     */
    protected void notifyPlayStateChanged(int newState) {
        state = newState;
        if (listener != null) {
            listener.onStateChanged(this);
        }
    }

    /**
     * With idle false the stored state is kept and the listener is still called.
     */
    protected void notifyReset(boolean idle) {
        if (idle) {
            state = 0;
        }
        if (listener != null) {
            listener.onStateChanged(this);
        }
    }

    public abstract void release();

    public abstract boolean isPlaying();

    public abstract void reset();

    public abstract void resume();

    public abstract void setDisplay(SurfaceHolder holder);

    public abstract boolean play(String path);

    public abstract int getVideoHeight();

    public abstract int getVideoWidth();

    public interface DuoMediaPlayerListener {
        void onStateChanged(DuoMediaPlayer player);

        /** Playback reached the end: the listener checks whether the cache was complete. */
        void onCacheCheck(DuoMediaPlayer player);

        void onBufferingUpdate(DuoMediaPlayer player, int percent);

        void onPrepared(DuoMediaPlayer player);

        void onVideoSizeChanged(DuoMediaPlayer player, int width, int height);

        boolean onError(DuoMediaPlayer player, int what, int extra);

        void onInfo(DuoMediaPlayer player, int what, int extra);
    }
}
