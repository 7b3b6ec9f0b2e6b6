// Stand-in for the video platform SDK's com.youku.playerservice.SessionInfo (small and real): per-player user/session values (isVip, isLogin, userId) the host fills.
package com.youku.playerservice;

import java.util.HashMap;
import java.util.Map;

public class SessionInfo {
    private final Map<String, String> sessionData = new HashMap<>();

    public SessionInfo() {
        sessionData.put("isVip", "0");
        sessionData.put("isLogin", "0");
    }

    public Map<String, String> getSessionData() {
        return sessionData;
    }
}
