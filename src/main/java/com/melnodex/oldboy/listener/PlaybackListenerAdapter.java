/*
 * Implements all five PlaybackListener callbacks with empty bodies, so a subclass overrides only
 * the playback events it handles and the rest do nothing; an instance used as-is discards every
 * event.
 */
package com.melnodex.oldboy.listener;

import com.melnodex.oldboy.download.DownloadError;
import com.melnodex.oldboy.media.data.PlayError;
import com.melnodex.oldboy.media.data.PlayState;

public class PlaybackListenerAdapter implements PlaybackListener {
    @Override
    public void onPrepared() {
    }

    @Override
    public void onBufferProgress(long bufferPosition, long total) {
    }

    @Override
    public void onPositionChanged(long position, long duration) {
    }

    @Override
    public void onStateChanged(PlayState old_state, PlayState new_state) {
    }

    @Override
    public void onPlayError(PlayError error, DownloadError download_error) {
    }
}
