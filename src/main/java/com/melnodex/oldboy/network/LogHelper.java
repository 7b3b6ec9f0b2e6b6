/*
 * Wraps ShareLogger as a tag-keyed string store: log saves a message under a tag, fetch reads it
 * back with an empty-string default, and remove deletes it.
 */
package com.melnodex.oldboy.network;

import com.melnodex.base.utils.ShareLogger;
import com.melnodex.duonewslib.util.StringUtils2;

/**
 * 日志辅助类
 */
public class LogHelper {

    /**
     * 打印tag和信息，任一为空时不处理
     */
    public static void log(String tag, String message) {
        if (StringUtils2.isEmpty(tag) || StringUtils2.isEmpty(message))
            return;
        ShareLogger.putString(tag, message);
    }

    /**
     * 获取日志内容
     */
    public static String fetch(String tag) {
        // Unlike log and remove, fetch does no empty-tag check, so any tag goes straight to
        // ShareLogger.
        return ShareLogger.getString(tag, "");
    }

    /**
     * 清除tag下保存的内容，为空时不处理
     */
    public static void remove(String tag) {
        if (StringUtils2.isEmpty(tag))
            return;
        ShareLogger.remove(tag);
    }
}
