/*
 * One listener class serves two owners: each constructor sets one of duo or simple, and each
 * callback branches on which is set. Playback events update the owner's playing flag and duration,
 * then go to a shared setState that reports the PlayState to DuoYoukuPlayer's panel or
 * SimpleYoukuPlayer's controller. The simple owner also gets its ui listener calls, and errors are
 * recorded in PlayVideoLog only for the duo owner.
 */
package com.melnodex.oldboy.video;

import com.melnodex.oldboy.data.PlayVideoLog;
import com.melnodex.oldboy.media.data.PlayState;
import com.youku.cloud.player.PlayerListener;

/**
 * Carries YoukuPlayer's events into its owner: keeps the owner's playing flag and duration, and
 * forwards the state to DuoYoukuPlayer's panel, or to SimpleYoukuPlayer's controls and ui listener.
 */
class YoukuPlayerListener extends PlayerListener {
    /**
     * Only the constructors assign these, so one is set and the other stays null for the
     * listener's life.
     */
    private DuoYoukuPlayer duo;
    private SimpleYoukuPlayer simple;

    YoukuPlayerListener(DuoYoukuPlayer owner) {
        duo = owner;
    }

    YoukuPlayerListener(SimpleYoukuPlayer owner) {
        simple = owner;
    }

    private void setState(PlayState state) {
        // Both owners are checked on their own; since only one is set, at most one view gets the
        // state.
        if (duo != null && duo.panel != null) {
            duo.panel.onPlayStateChanged(state);
        }
        if (simple != null && simple.controller != null) {
            simple.controller.onPlayStateChanged(state);
        }
    }

    private void setPlaying(boolean playing) {
        if (duo != null) {
            duo.playing = playing;
        } else {
            simple.playing = playing;
        }
    }

    @Override
    public void onStartLoading() {
        setState(PlayState.BUFFERING);
    }

    @Override
    public void onEndLoading() {
        // The end of loading is taken as playing again.
        setState(PlayState.PLAYING);
    }

    @Override
    public void onPrepared(int duration) {
        if (duo != null) {
            duo.duration = duration;
            if (duo.panel != null) {
                duo.panel.setDuration(duration);
            }
        } else {
            simple.duration = duration;
            if (simple.controller != null) {
                simple.controller.setDuration(duration);
            }
            if (simple.uiListener != null) {
                simple.uiListener.onPrepared();
            }
        }
        // PREPARED goes out after the duration is stored, so a panel reacting to it already has
        // the length.
        setState(PlayState.PREPARED);
    }

    @Override
    public void onPlayStart() {
        setPlaying(true);
        setState(PlayState.PLAYING);
        if (simple != null && simple.uiListener != null) {
            simple.uiListener.onPlayStart();
        }
    }

    @Override
    public void onPlayPause() {
        setPlaying(false);
        setState(PlayState.PAUSED);
        if (simple != null && simple.uiListener != null) {
            simple.uiListener.onPlayPause();
        }
    }

    @Override
    public void onPositionChanged(int position) {
        // Position updates skip setState: the duo panel and simple controller each take the
        // position through their own progress method.
        if (duo != null && duo.panel != null) {
            duo.panel.onProgressUpdate(position);
        }
        if (simple != null) {
            if (simple.controller != null) {
                simple.controller.onPlayPositionUpdate(position);
            }
            if (simple.uiListener != null) {
                simple.uiListener.onProgress(position);
            }
        }
    }

    @Override
    public void onComplete() {
        setPlaying(false);
        setState(PlayState.COMPLETED);
        if (simple != null && simple.uiListener != null) {
            simple.uiListener.onPlayComplete();
        }
    }

    @Override
    public void onError(int code, String message) {
        // The playing flag is cleared before the ERROR state goes out.
        setPlaying(false);
        if (duo != null) {
            PlayVideoLog.getInstance().setYkError(PlayVideoLog.PLAY_ERROR_YOUKU_ERROR);
            PlayVideoLog.getInstance().setYkErrorCode(String.valueOf(code));
        }
        setState(PlayState.ERROR);
    }

    /**
     * SimpleYoukuPlayer's ui listener takes the full-screen change through onBuffering.
     */
    @Override
    public void onFullScreenChanged(boolean fullScreen) {
        if (simple != null) {
            if (simple.controller != null) {
                simple.controller.setFullscreen(fullScreen);
            }
            if (simple.uiListener != null) {
                simple.uiListener.onBuffering(fullScreen);
            }
        }
    }
}
