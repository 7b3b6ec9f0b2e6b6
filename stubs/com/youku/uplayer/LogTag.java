// Stand-in for the video platform SDK's com.youku.uplayer.LogTag (small and real): log tag names.
package com.youku.uplayer;

public class LogTag {
    public static final String TAG_PLAYER = "YKPlayer";
}
