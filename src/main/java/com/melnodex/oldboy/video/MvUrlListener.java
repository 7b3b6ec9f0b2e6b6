/*
 * Receives the outcome of resolving a video source and hands it to a DuoMvPlayer. Three sources
 * lead to playback: a network URI in onPlayUrl, a fully downloaded file in onDownloadedFile, and a
 * cache file that may still be filling in onCacheFile. Each stores the URI in videoUri, sets
 * useCacheFile and cacheReady, and then calls initTextureView. A null URI is only logged, and
 * onRequestUrlFailed reports ERROR under error code 4. The cache start, progress, finish and
 * failure callbacks are accepted but do nothing.
 */
package com.melnodex.oldboy.video;

import android.net.Uri;

import com.melnodex.oldboy.data.PlayVideoLog;
import com.melnodex.oldboy.listener.MvUrlCallback;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.media.data.PlayState;

class MvUrlListener implements MvUrlCallback {
    final DuoMvPlayer player;
    MvUrlListener(DuoMvPlayer player){
        this.player = player;
    }

    @Override
    public void onCacheStart() {

    }

    @Override
    public void onPlayUrl(Uri mvUri) {
        // Returns without touching the player once it is destroyed; onDownloadedFile and
        // onCacheFile begin with the same check.
        if(player.destroyed){
            return;
        }
        // With useCacheFile false, onCacheCheck in MvStateListener skips the cache completeness
        // check for this source.
        player.useCacheFile = false;
        if (mvUri != null) {
            DebugLog.info(player.TAG,
                    "onGetMVPlayerUrl mvUri = " + mvUri.toString());
            DebugLog.info(player.TAG,
                    "--1--------------onGetMVPlayerUrl---seekTo-"
                            + player.seekPosition);
            // videoUri and cacheReady are set before the surface is created; its listener starts playback.
            player.videoUri = mvUri;
            player.cacheReady = false;
            player.initTextureView();
        } else {
            DebugLog.debug(player.TAG,
                    "get mv antistealingurl error!");
        }
    }

    @Override
    public void onCacheProgress(int data) {

    }

    @Override
    public void onCacheFinished(String msg) {

    }

    @Override
    public void onCacheFailed(int bufferPer) {

    }

    @Override
    public void onDownloadedFile(Uri mvUri) {
        if(player.destroyed){
            return;
        }
        // A downloaded file counts as complete, so cacheReady stays false and the buffer shows 100
        // percent.
        player.useCacheFile = true;
        player.lastUrl = "";
        if (mvUri != null) {
            DebugLog.info(player.TAG,
                    "onGetMVPlayerDownedFile mvUri = "
                            + mvUri.toString());
            player.videoUri = mvUri;
            player.cacheReady = false;
            player.initTextureView();
            DebugLog.info(player.TAG,
                    "play position = " + player.seekPosition);
            // bufferedPercent is set to 100 only when a viewCallback exists, together with the
            // visible buffer progress.
            if (player.viewCallback != null) {
                player.viewCallback.setBufferProgress(100);
                player.bufferedPercent = 100;
            }
        } else {
            DebugLog.debug(player.TAG,
                    "get download mv antistealingurl error!");
        }
    }

    @Override
    public void onCacheFile(Uri mvUri, boolean isFinished) {
        if(player.destroyed){
            return;
        }
        player.useCacheFile = true;
        player.lastUrl = "";
        if (mvUri != null) {
            DebugLog.info(player.TAG,
                    "onGetMVPlayerCacheFile mvUri = "
                            + mvUri.toString()
                            + " isFinished = " + isFinished);
            player.videoUri = mvUri;
            // cacheReady is true only while the cache is still being written. With isFinished
            // false, cacheReady becomes true and a seek position is taken from the cache counters.
            // With isFinished true, the file is treated like a finished download.
            player.cacheReady = !isFinished;
            player.initTextureView();
            // seekPosition is set before the new surface becomes available. It uses bufferCount for MP4 and
            // lastIndex for other formats.
            if (player.cacheReady) {
                if (player.isMp4Format()) {
                    player.seekPosition = player.bufferCount;
                } else {
                    player.seekPosition = player.lastIndex;
                }
            } else {
                if (player.viewCallback != null) {
                    player.viewCallback.setBufferProgress(100);
                    player.bufferedPercent = 100;
                }
            }
            DebugLog.info(player.TAG,
                    "play position = " + player.seekPosition);
        } else {
            DebugLog.debug(player.TAG,
                    "get cache mv antistealingurl error!");
        }
    }

    @Override
    public void onRequestUrlFailed(int error) {
        DebugLog.info(player.TAG,
                "onGetMVPlayerUrlFailed error = " + error);
        // Resets lastUrl and cacheReady and records the request error as text under error code 4,
        // then reports ERROR only if a viewCallback is set.
        player.lastUrl = "";
        player.cacheReady = false;
        PlayVideoLog.getInstance().setDdError(
                4, String.valueOf(error));
        if (player.viewCallback != null) {
            player.viewCallback.onPlayStateChanged(PlayState.ERROR);
        }
    }

    @Override
    public void onProxyChanged(boolean towifi) {
        // towifi is ignored. The cache observer is detached either way.
        player.detachObserver();
    }

    @Override
    public void onCacheResume(long position) {
        player.fullscreen = false;
    }
}
