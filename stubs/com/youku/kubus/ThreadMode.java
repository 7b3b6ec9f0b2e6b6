// Stand-in for the video platform SDK's com.youku.kubus.ThreadMode (not served; small and real).
package com.youku.kubus;

public enum ThreadMode {
    POSTING, MAIN, BACKGROUND, ASYNC
}
