// Stand-in for the video platform SDK's com.youku.upsplayer.module.AntiTheftChainUtLogType (the SDK
// is not served).
package com.youku.upsplayer.module;

public enum AntiTheftChainUtLogType {
    DOWNLOADSTART
}
