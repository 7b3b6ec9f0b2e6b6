// Stand-in for the video platform SDK's com.youku.nativeplayer.Profile (small and real): the engine's global context and log switch.
package com.youku.nativeplayer;

import android.content.Context;

public class Profile {
    public static Context mContext;
    public static boolean logEnabled;
}
