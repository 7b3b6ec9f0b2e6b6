// Stand-in for the video platform SDK's com.youku.network.config.YKNetworkConfig (remote routing config, not served): every URL goes through OkHttp.
package com.youku.network.config;

public class YKNetworkConfig {
    public enum CallType {
        OKHTTP, MTOP, NETWORKSDK
    }

    public static CallType getCallTypeByUrl(String url) {
        return CallType.OKHTTP;
    }
}
