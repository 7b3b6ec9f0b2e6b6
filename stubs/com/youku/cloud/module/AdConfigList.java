// Stand-in for the video platform SDK's ad answer com.youku.cloud.module.AdConfigList (small and
// real): fastjson bean holding the ads under VAL.
package com.youku.cloud.module;

import java.util.List;

public class AdConfigList {
    public List<AdConfig> VAL;
}
