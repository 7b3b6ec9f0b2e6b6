// Stand-in for the vendor's Motu player monitor com.alibaba.motu.videoplayermonitor.MotuMediaInfo (not served): the dimensions of one monitor report.
package com.alibaba.motu.videoplayermonitor;

import com.alibaba.motu.videoplayermonitor.model.MotuMediaType;

import java.util.HashMap;
import java.util.Map;

public class MotuMediaInfo {
    public String videoFormat;
    public MotuMediaType mediaType;
    public String playerCore;
    public Map<String, String> extInfoData;

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        if (extInfoData != null) {
            map.putAll(extInfoData);
        }
        map.put("videoFormat", videoFormat);
        map.put("mediaType", String.valueOf(mediaType));
        map.put("playerCore", playerCore);
        return map;
    }
}
