package com.melnodex.oldboy.data.global;

import android.app.Activity;

/**
 * Flags that live as long as the process.
 */
public class AppRuntimeState {

    /** The main screen while it exists; set by MainActivity. */
    public static Activity MainActivity;

    /** The user allowed video playback without Wi-Fi. */
    public static boolean PLAY_NOT_WIFI = false;

    /** The mobile-network tip for audio was shown. */
    public static boolean PLAY_MOBILE_TIP = false;

    /** A video is being opened from a list. */
    public static boolean isVideoPlayLoad = false;

    /** Area filter added to list requests, chosen by a search command. */
    public static String eggArea = "";

    public static class NetworkFlags {
        /** The user allowed downloads over the mobile network. */
        public static boolean mIsCan3GDload = false;
    }
}
