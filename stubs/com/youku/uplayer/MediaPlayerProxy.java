// Stand-in for the video platform SDK's com.youku.uplayer.MediaPlayerProxy (native engine, not served): device capability answers from the RAM size.
package com.youku.uplayer;

import android.app.ActivityManager;
import android.content.Context;

import com.youku.nativeplayer.Profile;

public class MediaPlayerProxy {
    private static long totalMem() {
        if (Profile.mContext == null) return 0;
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) Profile.mContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem;
    }

    public static boolean is3GRAM() {
        long mem = totalMem();
        return mem > 2560L << 20 && mem <= 3584L << 20;
    }

    public static boolean is4GRAM() {
        return totalMem() > 3584L << 20;
    }

    public static boolean isHD2Supported() {
        return true;
    }

    public static boolean isHD3Supported() {
        return totalMem() > 2560L << 20;
    }
}
