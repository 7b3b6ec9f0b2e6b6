// Stand-in for the video platform SDK's com.youku.playerservice.data.StreamQualities (small and real):
// the quality entry of a stream type name.
package com.youku.playerservice.data;

public class StreamQualities {
    public static StreamQuality fromStreamType(String streamType) {
        StreamTypeInfo info = StreamTypes.parse(streamType);
        return info == null ? null
                : new StreamQuality(null, info.encodeType, info.format, streamType, null, info.h265, 0, 0);
    }
}
