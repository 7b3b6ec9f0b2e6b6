// Stand-in for the video platform SDK's com.youku.upsplayer.module.Ups (the SDK is not served).
package com.youku.upsplayer.module;

public class Ups {
    public String psid;
}
