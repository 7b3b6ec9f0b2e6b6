// Stand-in for the video platform SDK's com.youku.network.settings.RetrySettings (remote switch, not served): the overall request deadline is on.
package com.youku.network.settings;

public class RetrySettings {
    public static boolean isEnabled() {
        return true;
    }
}
