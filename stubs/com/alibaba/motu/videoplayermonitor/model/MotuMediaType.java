// Stand-in for the vendor's Motu player monitor com.alibaba.motu.videoplayermonitor.model.MotuMediaType (not served).
package com.alibaba.motu.videoplayermonitor.model;

public enum MotuMediaType {
    VOD
}
