/*
 * Maps integer stream-type codes to names using two static tables. The primary table holds display
 * labels for codes 0 to 17. The fallback table holds format names for those codes plus 99. Lookups
 * return null for codes a table lacks, and getNameFor routes code 99 through extractName.
 */
package com.youku.playerservice.util;

import android.text.TextUtils;

import com.youku.playerservice.data.PlaybackInfo;

import java.util.HashMap;
import java.util.Map;

public class MappingTable {

    private static Map<Integer, String> primaryTable = new HashMap() {{
        put(0, "音频m4a");
        put(1, "标清3gphd");
        put(2, "高清mp4hd");
        put(3, "标清flvhd");
        put(4, "超清flv");
        put(5, "超清mp4");
        put(6, "1080Pflv");
        put(7, "720Pflv");
        put(8, "1080P");
        put(9, "1080Phd3v2");
        put(10, "原画");
        put(11, "1080Ph265");
        put(12, "720PMP4");
        put(13, "480PM3U8");
        put(14, "480PTS");
        put(15, "480PFLV");
        put(16, "480P");
        put(17, "360P");

    }};
    private final static Map<Integer, String> fallbackTable = new HashMap() {{
        put(0, "m4a");
        put(1, "mp4hd3");
        put(2, "mp4hd2");
        put(3, "flvhd");
        put(4, "flv");
        put(5, "mp4");
        put(6, "flvhd3");
        put(7, "flvhd2");
        put(8, "mp4hd3");
        put(9, "3gp");
        put(10, "mp4hd2");
        put(11, "mp4hd3");
        // Key 99 exists only in this table, so a primary lookup of 99 would give null.
        put(99, "mp4hd3v2");
        put(12, "mp4hd2v2");
        put(13, "m3u8hd3v2");
        put(14, "m3u8hdv2");
        put(15, "flvhdv2");
        put(16, "flvhd");
        put(17, "mp4hd");
    }};

    public static String getFallbackName(int stream){
        return fallbackTable.get(stream);
    }

    public static String getName(int stream){
        return primaryTable.get(stream);
    }

    public static String getNameFor(PlaybackInfo playbackInfo){

        // stream type 99 carries its name inside the dolby stream type
        if (playbackInfo.getSelectedStreamType() == 99){
            return extractName(playbackInfo.getDolbyStreamType());
        }

        return primaryTable.get(playbackInfo.getSelectedStreamType());
    }

    /**
     * Splits on the literal "hd3v2" and returns the segment after its first occurrence, so
     * "mp4hd3v2abc" gives "abc". Null results when the input is empty, when the marker is absent,
     * or when the marker ends the string, because split drops trailing empty segments.
     */
    public static String extractName(String dolby){

        if (!TextUtils.isEmpty(dolby)){
            String[] strings = dolby.split("hd3v2");
            if (strings != null && strings.length > 1){
                return strings[1];
            }else{
                return null;
            }

        }

        return null;
    }


    /**
     * Returns the same map instance, so changes made through it also affect getFallbackName.
     */
    public static Map<Integer, String> getFallbackTable(){
        return fallbackTable ;
    }
}
