/*
 * Turns raw counts, millisecond durations and byte sizes into display strings; each static method
 * works on its own and keeps no state beyond the locale captured when the class loads.
 */
package com.melnodex.oldboy.ui.utils;

import java.util.Locale;

public class FormatUtils {
    private static final int UNIT_WAN = 10000;
    private static Locale locale = Locale.getDefault();

    /**
     * Format long count to string, if count >= 10000, return 'xx.x万'
     */
    public static String formatCount(long count) {
        // Counts below 10000 print as plain digits; e.g. 123456 gives 12.3456 and prints "12.3万"
        // with one decimal.
        if (count < UNIT_WAN) {
            return String.valueOf(count);
        }

        return String.format(locale, "%.1f万", count * 1.0 / UNIT_WAN);
    }

    /**
     * 格式化时长
     *
     * @param totalTime 总的时长，毫秒为单位
     * @return 如果超过1小时，返回 ’HH:MM:KK‘， 如： 12:02:14
     * 小于1小时， 返回 'MM:KK'， 如 35:18
     */
    public static String formatDuration(int totalTime) {
        // Example: 3723000 ms gives Hour 1, Minute 62 % 60 = 2, Second 3723 % 60 = 3, so
        // "01:02:03"; under an hour the hour field is dropped.
        int Hour = totalTime / 3600000;
        int Minute = totalTime / 60000 % 60;
        int Second = totalTime / 1000 % 60;

        if (Hour > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", Hour, Minute, Second);
        }

        return String.format(Locale.getDefault(), "%02d:%02d", Minute, Second);

    }

    /**
     * 格式化 分和秒
     *
     * @param milliseconds milliseconds
     */
    public static String formatMinutesSeconds(int milliseconds) {
        int seconds = milliseconds / 1000 % 60;
        // Minutes are not wrapped at 60, so 3723000 ms prints "62分03秒".
        int minutes = milliseconds / 60000;
        return String.format(Locale.getDefault(), "%02d分%02d秒", minutes, seconds);
    }



    /**
     * 格式化文件的大小
     */
    public static String formatFileSize(float fileSize){
        // 1073741824 is 1024³; the size is treated as bytes and rounded to two decimals, e.g.
        // 1572864 becomes 1.5MB.
        if (fileSize > 1073741824) {
            return Math.round((fileSize * 1.0f) / 1024 / 1024 / 1024 * 100) / 100f + "GB";
        }else {
            return Math.round((fileSize * 1.0f) / 1024 / 1024 * 100) / 100f + "MB";
        }
    }
}
