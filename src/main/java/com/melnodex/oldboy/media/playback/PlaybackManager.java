/*
 * Static access point for the two controllers and a process-wide media type. The type stays -1
 * until a controller sets it to MEDIA_AUDIO or MEDIA_VIDEO while starting playback.
 */
package com.melnodex.oldboy.media.playback;

public class PlaybackManager {
    public static final int MEDIA_AUDIO = 0;
    public static final int MEDIA_VIDEO = 1;
    private static int sMediaType = -1;

    public static PlaybackController getAudioController() {
        return ServicePlaybackController.getInstance();
    }

    public static PlaybackController getVideoController() {
        return VideoPlaybackController.getInstance();
    }

    public static int getMediaType() {
        return sMediaType;
    }

    public static void setMediaType(int type) {
        sMediaType = type;
    }
}
