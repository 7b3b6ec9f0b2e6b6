// Stand-in for the video platform SDK's com.youku.cloud.player.CloudPlayerData (small and real): the
// cloud player's ad data that PlayerCore.getPlayerData() hands to the ad plugins.
package com.youku.cloud.player;

import com.youku.cloud.module.AdConfigList;

import java.util.HashMap;
import java.util.Map;

public class CloudPlayerData {
    private int adCount;
    private final Map<String, String> adParams = new HashMap<>();
    private AdConfigList adInfo;

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public Map<String, String> getAdParams() {
        return adParams;
    }

    public AdConfigList getAdInfo() {
        return adInfo;
    }
}
