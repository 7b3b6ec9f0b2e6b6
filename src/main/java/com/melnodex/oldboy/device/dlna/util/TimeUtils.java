package com.melnodex.oldboy.device.dlna.util;

import java.util.Formatter;
import java.util.Locale;

public class TimeUtils {
    /**
     * 时间戳格式化
     *
     * @param millis ms
     */
    public static String formatTime(int millis) {
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        // Leftover milliseconds are dropped and hours do not wrap. For example, 3723000 gives
        // "01:02:03" and 90000000 gives "25:00:00".
        int totalSeconds = millis / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        return formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }

    public static int parseSeconds(String durationStr) {
        int res = 0;
        // Expects "H:M:S" or "M:S" whenever a colon appears after position 0, with any fractional
        // seconds dropped; for example, "01:02:03" gives 3723. With no colon, or a leading colon,
        // the result is 0.
        if (durationStr.indexOf(":") > 0) {
            String[] ds = durationStr.split(":");
            int n = ds.length;
            res = (int) Double.parseDouble(ds[n - 1]) + Integer.parseInt(ds[n - 2]) * 60
                    + (n > 2 ? Integer.parseInt(ds[n - 3]) * 3600 : 0);
        }
        return res;
    }


    public static int parseMillis(String timeStr) {
        String[] ds = timeStr.split(":");
        // Fewer than three fields returns 0. For example, "00:01:30" gives 90000. Non-integer
        // fields such as "01.5" throw NumberFormatException.
        if(ds.length<3){
            return 0;
        }
        int seconds=Integer.valueOf(ds[0])*3600+Integer.valueOf(ds[1])*60+Integer.valueOf(ds[2]);
        return seconds*1000;
    }

}
