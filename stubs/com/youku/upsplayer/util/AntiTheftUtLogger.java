// Stand-in for the video platform SDK's com.youku.upsplayer.util.AntiTheftUtLogger, its report to
// the platform's anti-theft log: sends nothing.
package com.youku.upsplayer.util;

import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.upsplayer.module.AntiTheftChainUtLogType;
import com.youku.upsplayer.module.UtLogParams;

public class AntiTheftUtLogger {
    public static void log(AntiTheftChainClientType clientType, AntiTheftChainUtLogType logType,
                           UtLogParams params, String appKey) {
    }
}
