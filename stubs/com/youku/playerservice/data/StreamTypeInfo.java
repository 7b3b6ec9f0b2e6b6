// Stand-in for the video platform SDK's com.youku.playerservice.data.StreamTypeInfo (small and real):
// what a stream type name stands for (quality code, H.265, encode type).
package com.youku.playerservice.data;

public class StreamTypeInfo {
    public String streamType;
    public int format;
    public boolean h265;
    public int encodeType;

    public StreamTypeInfo(String streamType, int format, boolean h265, int encodeType) {
        this.streamType = streamType;
        this.format = format;
        this.h265 = h265;
        this.encodeType = encodeType;
    }
}
