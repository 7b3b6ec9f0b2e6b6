// Stand-in for the video platform SDK's com.youku.playerservice.data.StreamTypes (small and real):
// maps a stream type name to its quality code (3gphd 5, flvhd 2, mp4hd 1, mp4hd2 0, mp4hd3 4, as in
// VideoDownloadTask; "audio" 9, "...hd3v2" 99 as in MappingTable; "mp5..." is the H.265 form).
package com.youku.playerservice.data;

import java.util.HashMap;
import java.util.Map;

public class StreamTypes {
    private static final Map<String, Integer> FORMATS = new HashMap<>();

    static {
        FORMATS.put("3gphd", 5);
        FORMATS.put("flvhd", 2);
        FORMATS.put("mp4hd", 1);
        FORMATS.put("mp4hd2", 0);
        FORMATS.put("mp4hd3", 4);
    }

    /** null for a name it does not know */
    public static StreamTypeInfo parse(String name) {
        if (name == null) {
            return null;
        }
        if ("audio".equals(name)) {
            return new StreamTypeInfo(name, 9, false, 0);
        }
        if (name.contains("hd3v2")) {
            return new StreamTypeInfo(name, 99, false, 0);
        }
        boolean h265 = name.startsWith("mp5");
        String base = h265 ? "mp4" + name.substring(3) : name;
        if (base.endsWith("v2")) {
            base = base.substring(0, base.length() - 2);
        }
        Integer format = FORMATS.get(base);
        return format == null ? null : new StreamTypeInfo(name, format, h265, 0);
    }
}
