/*
 * Holds the listener fields, the autoPlay flag and an integer play state that subclasses set
 * through setPlayState. isPaused, isPrepared and isStopped read that state, and the abstract
 * methods are the playback operations each subclass implements. start here only raises autoPlay,
 * so playing once prepared is left to the subclass.
 */
package com.melnodex.media.player;

/**
 * Base of the audio players: the listeners, the autoPlay flag and the play state.
 * Play states: 1 idle/stopped, 2 preparing, 3 prepared, 4 paused, 5 playing, 6 completed.
 */
public abstract class MediaPlayerBase {
    protected PlayerPreparedListener preparedListener;
    protected PlayerCompletionListener completionListener;
    protected PlayerErrorListener errorListener;
    protected PlayerBufferListener bufferingListener;
    protected PlayerReadyListener readyListener;
    protected PlayerStatusListener statusListener;
    // starts playing as soon as prepared
    public boolean autoPlay = true;

    /**
     * Starts at 1, so a new player reports isStopped.
     */
    private int playState = 1;
    /**
     * Written through setLoading; this class has no getter for it.
     */
    private boolean loading;

    public void setPlayState(int state) {
        playState = state;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isPaused() {
        return playState == 4;
    }

    public boolean isPrepared() {
        // True for states 3 to 6 (prepared, paused, playing, completed); false for idle and
        // preparing.
        return playState >= 3;
    }

    public boolean isStopped() {
        return playState == 1;
    }

    /**
     * Starts a player that is neither playing nor paused: it plays once prepared.
     */
    public void start() {
        // Only sets the flag; whether anything plays depends on the subclass acting on autoPlay
        // when it is prepared.
        autoPlay = true;
    }

    public void setPreparedListener(PlayerPreparedListener l) {
        preparedListener = l;
    }

    public void setCompletionListener(PlayerCompletionListener l) {
        completionListener = l;
    }

    public void setBufferListener(PlayerBufferListener l) {
        bufferingListener = l;
    }

    public void setErrorListener(PlayerErrorListener l) {
        errorListener = l;
    }

    public abstract boolean setDataSource(String path);

    public abstract boolean play(String url);

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract void releaseMediaPlayer(boolean cleantargetstate);

    public abstract boolean isPlaying();

    public abstract void pause();

    public abstract void release();

    public abstract void reset();

    public abstract void resume();

    public abstract void seekTo(int msec);

    public abstract void setLooping(boolean looping);

    public abstract void setVolume(float left, float right);

    public abstract void stop();

    public abstract int getBufferPercentage();

    public interface PlayerPreparedListener {
        void onPrepared(MediaPlayerBase mp);
    }

    public interface PlayerCompletionListener {
        void onCompletion(MediaPlayerBase mp);
    }

    public interface PlayerErrorListener {
        void onError(MediaPlayerBase mp, int what, int extra);
    }

    public interface PlayerBufferListener {
        void onBufferingUpdate(MediaPlayerBase mp, int percent);
    }

    public interface PlayerReadyListener {
        void onReady(MediaPlayerBase mp);
    }

    public interface PlayerStatusListener {
        void onStatusChanged(MediaPlayerBase mp, int what, int extra);
    }
}
