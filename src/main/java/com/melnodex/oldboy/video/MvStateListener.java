/*
 * Turns callbacks from the DuoMediaPlayer that a DuoMvPlayer owns into changes of that player's
 * fields and PlayState notifications to its viewCallback. The listener keeps no state of its own.
 * It reads and writes the player's package-private fields directly: prepared, playStatus,
 * sameRidCount, seekPosition, playOffset, loading, videoWidth and videoHeight. onPrepared starts
 * playback and restores a stored position, and onStateChanged reports playing, buffering and
 * completion. onError releases the media player and then retries through playCurrent, keeps the
 * position for a later resume, or gives up after repeated failures.
 */
package com.melnodex.oldboy.video;

import com.melnodex.oldboy.core.ServiceLocator;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.PlayVideoLog;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.media.DuoMediaPlayer;
import com.melnodex.oldboy.media.SystemVideoPlayer;
import com.melnodex.oldboy.media.data.PlayState;
import com.melnodex.oldboy.media.playback.VideoPlaybackController;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;

class MvStateListener implements DuoMediaPlayer.DuoMediaPlayerListener {
    final DuoMvPlayer player;
    MvStateListener(DuoMvPlayer player){
        this.player = player;
    }

    @Override
    public void onStateChanged(DuoMediaPlayer duoMediaPlayer) {
        // Once the player is destroyed, state changes are only logged, so no notification reaches
        // its view.
        if (player.destroyed) {
            DebugLog.info(player.TAG,
                    "onStateChanged, mvFrag 已经退出，不在处理消息通知");
            return;
        }
        // Progress is refreshed on every state change that gets past the destroyed check, before
        // the state is examined.
        player.updateProgress();

        DuoMediaPlayer realPlayer = player.getPlayer();
        // 4: playing
        if (realPlayer.getState() == 4) {
            player.prepared = true;
            player.playStatus = -2;
            // Reaching the playing state with a position past zero clears sameRidCount, the
            // counter that onError compares against 3 before it gives up.
            if (player.currentPosition > 0) {
                player.sameRidCount = 0;
            }

            if (player.viewCallback != null) {
                player.viewCallback.onPlayStateChanged(PlayState.PLAYING);
            }
        // 1: buffering
        } else if (realPlayer.getState() == 1) {
            if (player.viewCallback != null) {
                // The same buffering state is reported as BUFFERING once playback has advanced,
                // and as PREPAREING while the position is still 0.
                if (player.currentPosition > 0) {
                    player.viewCallback.onPlayStateChanged(PlayState.BUFFERING);
                } else {
                    player.viewCallback.onPlayStateChanged(PlayState.PREPAREING);
                }
            }
        }

        // This is checked separately from the state branch above, so one call can report PLAYING
        // or BUFFERING and then COMPLETED; prepared is cleared after completion.
        if (realPlayer.isCompleted()) {
            DebugLog.debug(player.TAG, "mv complete");
            if (player.viewCallback != null) {
                player.viewCallback.onPlayStateChanged(PlayState.COMPLETED);
            }
            player.prepared = false;
        }
    }

    @Override
    public void onCacheCheck(DuoMediaPlayer duoMediaPlayer) {
        // The cache is checked only when the current source is a cache or downloaded file. An
        // incomplete cache for the playing bean and format is sent to analytics and recorded as
        // error code 3.
        if (player.useCacheFile) {
            CommonBean bean = VideoPlaybackController.getInstance()
                    .getPlayingBean();
            if (!ServiceLocator.getMvCache().isCacheComplete(bean, player.format)) {
                UmengInit.Ins_Analytics.sendEvent(
                        "video_player_error", "播放器播放错误");
                PlayVideoLog.getInstance().setDdError(3,
                        "视频没缓存完但是不继续缓存了");
            }
        }
    }

    @Override
    public void onBufferingUpdate(DuoMediaPlayer duoMediaPlayer, int i) {

    }

    @Override
    public void onPrepared(DuoMediaPlayer duoMediaPlayer) {
        DebugLog.info(player.TAG, "onPrepared");
        player.viewCallback.onPlayStateChanged(PlayState.PREPARED);
        SystemVideoPlayer realPlayer = player.getPlayer();
        // 4: playing
        if (realPlayer.getTargetState() == 4) {
            player.startPlayer(realPlayer);
        }
        // playOffset takes the media duration, and loading ends here whether or not playback
        // began.
        player.playOffset = realPlayer.getDuration();
        player.loading = false;
        // Without readyToPlay, the stored position is not restored.
        if (!player.readyToPlay) {
            return;
        }

        CommonBean mPlayingBean = VideoPlaybackController.getInstance().getPlayingBean();
        int seek = PlayPositionStore.getPosition(mPlayingBean);
        // A stored position is restored only when it is non-zero and more than 5000 below
        // mDuration. For example, with mDuration 200000 a stored 120000 is sought to, while 196000
        // is ignored.
        if (seek != 0 && seek < mPlayingBean.mDuration - 5 * 1000) {
            player.seekTo(seek);
        }
    }

    @Override
    public void onVideoSizeChanged(DuoMediaPlayer duoMediaPlayer, int i, int i1) {
        // Stores the new dimensions, then asks the texture view for a new layout pass if one
        // exists.
        player.videoWidth = i;
        player.videoHeight = i1;
        if (player.textureView != null) {
            player.textureView.requestLayout();
        }
    }

    @Override
    public boolean onError(DuoMediaPlayer duoMediaPlayer, int what, int extra) {
        // After destroy the error is only logged and false is returned; every other path returns
        // true.
        if (player.destroyed) {
            DebugLog.info(player.TAG, "onError, " + what + "--->"
                    + extra);
            DebugLog.info(player.TAG, "onError, mvFrag 已经退出，不在处理错误");
            return false;
        }
        DebugLog.info(player.TAG, "onError, " + what + "--->"
                + extra);
        // The underlying player is released before any decision, so each path below deals with a
        // released player, and only the final else restarts through playCurrent.
        player.getPlayer().release();
        // From the third failure on, the error is final. Error code 1 with what#extra is recorded,
        // ERROR is reported and the player is stopped, but only when a viewCallback is set, and no
        // retry follows.
        if (player.sameRidCount >= 3) {
            if (player.viewCallback != null) {
                PlayVideoLog.getInstance().setDdError(1,
                        what + "#" + extra);
                player.viewCallback.onPlayStateChanged(PlayState.ERROR);
                player.stop();
            }
            return true;
        }
        if (player.viewCallback != null) {
            if (player.currentPosition > 0) {
                player.viewCallback.onPlayStateChanged(PlayState.BUFFERING);
            } else {
                player.viewCallback.onPlayStateChanged(PlayState.PREPAREING);
            }
        }

        // For these what codes with extra -1004, the current position is kept in seekPosition and
        // ERROR is reported under error code 2, with no retry here. Any other error retries
        // through playCurrent.
        if ((what == 1 || what == 260 || what == 261)
                && extra == -1004) {
            // IO error
            player.seekPosition = player.currentPosition;
            DebugLog.info(player.TAG, "onError  position:"
                    + player.seekPosition + "--->");
            if (player.viewCallback != null) {
                PlayVideoLog.getInstance().setDdError(2,
                        what + "#" + extra);
                player.viewCallback.onPlayStateChanged(PlayState.ERROR);
            }
            DebugLog.debug("MVCache", player.seekPosition
                    + "###2###--------------OnErrorListener----"
                    + what + "-" + extra + "-----######"
                    + duoMediaPlayer.getState());

        } else {
            player.playCurrent();
        }
        return true;
    }

    @Override
    public void onInfo(DuoMediaPlayer duoMediaPlayer, int i, int i1) {

    }
}
