package com.melnodex.duonewslib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Texts of the news rows: publish time, video duration, watch count.
 */
public class FormatUtils {

    private FormatUtils() {
    }

    /**
     * seconds since the epoch → "刚刚", "N分钟前", "N小时前", "N天前", or the date "MM-dd".
     */
    public static String formatTime(long seconds) {
        long diff = System.currentTimeMillis() / 1000 - seconds;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 24 * 3600) {
            return diff / 3600 + "小时前";
        } else if (diff < 7 * 24 * 3600) {
            return diff / (24 * 3600) + "天前";
        }
        return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /**
     * seconds → "MM:SS", or "H:MM:SS" from one hour on.
     */
    public static String formatDuration(int seconds) {
        int hour = seconds / 3600;
        int minute = seconds / 60 % 60;
        int second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
    }

    /**
     * Watch count text: "N次播放", "1.2万次播放" from 10000 on.
     */
    public static String formatCount(int count) {
        if (count < 10000) {
            return count + "次播放";
        }
        return String.format(Locale.getDefault(), "%.1f万次播放", count / 10000f);
    }
}
