// Stand-in for the video platform SDK's com.youku.cloud.base.ClbLogger, the download report to the
// platform's log service: sends nothing.
package com.youku.cloud.base;

public class ClbLogger {
    public static void send(String vvid, String vid, long bytes, int quality, int totalSec,
                            int arg5, String arg6, int waitNum, int arg8) {
    }
}
