/*
 * Converts between JSON text and objects with fastjson. Any failure is logged at debug level and
 * null is returned instead of an exception; a null input string also gives null.
 */
package com.melnodex.oldboy.utils;

import com.alibaba.fastjson.JSON;
import com.melnodex.oldboy.log.DebugLog;

public class FastJsonUtils {
    private static final String TAG = "g";

    /**
     * json转为实体类（非泛型）
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        T t = null;
        try {
            // Parse and type-mismatch exceptions are caught here, so a malformed string comes back
            // as null.
            t = JSON.parseObject(json, clazz);
        } catch (Exception e) {
            DebugLog.debug(TAG, "jsonToBean: " + e.getMessage());
        }
        return t;

    }

    /**
     * 实体类转为json(非泛型)
     */
    public static String toJson(Object object) {
        String json = null;
        try {
            json = JSON.toJSONString(object);
        } catch (Exception e) {
            DebugLog.debug(TAG, "toJsonString: " + e.getMessage());
        }
        return json;
    }
}
