/*
 * Callback interface extending MessageListener for playback events: preparation done, buffer
 * progress and position against a total or duration, PlayState transitions with old and new state,
 * and errors that pair a PlayError with a DownloadError.
 */
package com.melnodex.oldboy.listener;

import com.melnodex.oldboy.base.messagemgr.MessageListener;
import com.melnodex.oldboy.download.DownloadError;
import com.melnodex.oldboy.media.data.PlayError;
import com.melnodex.oldboy.media.data.PlayState;

public interface PlaybackListener extends MessageListener {
    public void onPrepared();

    public void onBufferProgress(long bufferPosition, long total);

    public void onPositionChanged(long position, long duration);

    public void onStateChanged(PlayState old_state, PlayState new_state);

    public void onPlayError(PlayError error, DownloadError download_error);
}
