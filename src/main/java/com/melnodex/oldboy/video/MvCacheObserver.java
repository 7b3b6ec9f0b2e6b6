/*
 * Receives the result of resolving a video's address and records it on PostMvPlayer. Each found
 * URI goes through play(), which stores the source, whether it is a cache file and whether it is
 * complete, then adds a texture view whose surface later starts playback. A failed lookup is
 * logged and shown as an error; other cache events are ignored.
 */
package com.melnodex.oldboy.video;

import android.net.Uri;

import com.melnodex.oldboy.data.PlayVideoLog;
import com.melnodex.oldboy.listener.MvUrlCallback;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.media.data.PlayState;

/**
 * PostMvPlayer's URL resolution: the resolved uri is kept and a new texture view is added; its
 * surface starts playback.
 */
class MvCacheObserver implements MvUrlCallback {
    final PostMvPlayer player;

    MvCacheObserver(PostMvPlayer player) {
        this.player = player;
    }

    private void play(Uri uri, boolean cacheFile, boolean full) {
        // A result arriving after destroy, or with no URI, is dropped so no view is added to a
        // dead player.
        if (player.destroyed || uri == null) {
            return;
        }
        DebugLog.info(PostMvPlayer.Tag, "play uri " + uri);
        player.useCacheFile = cacheFile;
        player.fullyBuffered = full;
        player.uri = uri;
        player.addTextureView();
        // A complete source needs no buffering, so the cache bar is set full at once.
        if (full && player.controller != null) {
            player.controller.onCacheProgress(100);
            player.bufferPercent = 100;
        }
    }

    @Override
    public void onCacheStart() {
    }

    @Override
    public void onPlayUrl(Uri uri) {
        play(uri, false, false);
    }

    @Override
    public void onDownloadedFile(Uri uri) {
        play(uri, false, true);
    }

    @Override
    public void onCacheFile(Uri uri, boolean isFinished) {
        play(uri, true, isFinished);
    }

    @Override
    public void onRequestUrlFailed(int error) {
        PlayVideoLog.getInstance().setDdError(4, String.valueOf(error));
        if (player.controller != null) {
            player.controller.onPlayStateChanged(PlayState.ERROR);
        }
    }

    @Override
    public void onCacheProgress(int progress) {
    }

    @Override
    public void onCacheFailed(int error) {
    }

    @Override
    public void onCacheFinished(String path) {
    }

    @Override
    public void onProxyChanged(boolean useProxy) {
    }

    @Override
    public void onCacheResume(long size) {
    }
}
