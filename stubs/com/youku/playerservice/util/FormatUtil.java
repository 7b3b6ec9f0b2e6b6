// Stand-in for the video platform SDK's com.youku.playerservice.util.FormatUtil (small and real): the format name of a stream type.
package com.youku.playerservice.util;

public class FormatUtil {
    public static String toFormat(int streamType) {
        String label = DefinitionUtil.toStreamType(streamType);
        return label != null ? label : String.valueOf(streamType);
    }
}
