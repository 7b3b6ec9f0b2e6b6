/*
 * Translates DuoMediaPlayer callbacks into the PlayState values PostMvPlayer's controller shows,
 * and keeps the player's prepared flag, video size and seek position in step. Each state change
 * first refreshes progress, then maps the numeric state; completion is checked separately, so it
 * is reported after that mapping. Errors count retries and either reload from the last position or
 * give up, log and stop.
 */
package com.melnodex.oldboy.video;

import com.melnodex.oldboy.data.PlayVideoLog;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.media.DuoMediaPlayer;
import com.melnodex.oldboy.media.SystemVideoPlayer;
import com.melnodex.oldboy.media.data.PlayState;

/**
 * PostMvPlayer's player states, passed on to its controller. An error reloads the video, up to
 * three times for the same item.
 */
class MvPlayerListener implements DuoMediaPlayer.DuoMediaPlayerListener {
    private static final int MAX_RETRY = 3;
    final PostMvPlayer player;

    MvPlayerListener(PostMvPlayer player) {
        this.player = player;
    }

    @Override
    public void onStateChanged(DuoMediaPlayer mp) {
        // Events after destroy or with no controller are ignored, which also skips the progress
        // update.
        if (player.destroyed || player.controller == null) {
            return;
        }
        player.updateProgress();
        if (mp.getState() == 4) {
            player.prepared = true;
            player.controller.onPlayStateChanged(PlayState.PLAYING);
        } else if (mp.getState() == 1) {
            // State 1 shows as buffering once playback had got somewhere (playPosition above 0),
            // otherwise as first preparation.
            player.controller.onPlayStateChanged(player.playPosition > 0 ? PlayState.BUFFERING : PlayState.PREPAREING);
        } else if (mp.getState() == 3) {
            player.controller.onPlayStateChanged(PlayState.PAUSED);
        }
        if (mp.isCompleted()) {
            player.prepared = false;
            player.controller.onPlayStateChanged(PlayState.COMPLETED);
        }
    }

    @Override
    public void onCacheCheck(DuoMediaPlayer mp) {
    }

    @Override
    public void onBufferingUpdate(DuoMediaPlayer mp, int percent) {
    }

    @Override
    public void onPrepared(DuoMediaPlayer mp) {
        if (player.controller != null) {
            player.controller.onPlayStateChanged(PlayState.PREPARED);
        }
        SystemVideoPlayer realPlayer = player.getPlayer();
        // 4: playing was asked for before the player was prepared
        if (realPlayer.getTargetState() == 4) {
            realPlayer.start();
        }
    }

    @Override
    public void onVideoSizeChanged(DuoMediaPlayer mp, int width, int height) {
        player.videoWidth = width;
        player.videoHeight = height;
        // A new size only changes layout, so the texture view is asked to measure again.
        if (player.textureView != null) {
            player.textureView.requestLayout();
        }
    }

    @Override
    public boolean onError(DuoMediaPlayer mp, int what, int extra) {
        if (player.destroyed) {
            return false;
        }
        DebugLog.info(PostMvPlayer.Tag, "onError, " + what + "--->" + extra);
        player.updateRepeatCount();
        // Once updateRepeatCount has brought the count to MAX_RETRY the error is final: it is
        // logged, shown and the player stopped.
        if (player.repeatCount >= MAX_RETRY) {
            PlayVideoLog.getInstance().setDdError(1, what + "#" + extra);
            if (player.controller != null) {
                player.controller.onPlayStateChanged(PlayState.ERROR);
            }
            player.stop();
            return true;
        }
        // pause() reloads the video (the retry)
        player.seekPosition = player.playPosition;
        player.pause();
        return true;
    }

    @Override
    public void onInfo(DuoMediaPlayer mp, int what, int extra) {
    }
}
