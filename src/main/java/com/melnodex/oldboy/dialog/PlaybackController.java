/*
 * Declares a controller for muting, playback position, video size and a listener that receives
 * error codes and source changes as a local Uri plus a remote URL.
 */
package com.melnodex.oldboy.dialog;

import android.net.Uri;

public interface PlaybackController {

    void setMuted(boolean isMuted);

    void setPlaybackPosition(int currentPosition, int totalPosition);

    void setVideoSize(int width, int height);

    void setListener(PlaybackController.PlaybackListener listener);

    interface PlaybackListener {

        void onError(int error);

        void onSourceChanged(Uri localSourceUri, String remoteSourceUrl);
    }
}
