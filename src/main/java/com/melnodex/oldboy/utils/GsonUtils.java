/*
 * A lazily created singleton around one shared Gson instance that converts JSON text to objects
 * and back. Each method returns null instead of throwing, both for null input and for any Gson
 * exception, which is logged at debug level.
 */
package com.melnodex.oldboy.utils;

import com.melnodex.oldboy.log.DebugLog;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtils {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile GsonUtils instance = null;
    private static final String TAG = "i";
    private Gson gson;

    private GsonUtils() {
        gson = new Gson();
    }

    public static GsonUtils getInstance() {
        // The first check skips the lock once the instance exists; the second check, inside the
        // lock, stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (GsonUtils.class) {
                if (instance == null) {
                    instance = new GsonUtils();
                }
            }
        }
        return instance;

    }

    /**
     * json转为实体类（非泛型）
     */
    public <T> T fromJson(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        T t = null;
        try {
            t = gson.fromJson(json, clazz);
        } catch (Exception e) {
            DebugLog.debug(TAG, "jsonToBean: " + e.getMessage());
        }
        return t;

    }

    /**
     * json转为实体类（泛型）
     */
    public <T> T fromJsonGeneric(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        T t = null;
        try {
            // The Class is passed as a Type, so this call takes Gson's Type overload.
            Type type = clazz;
            t = gson.fromJson(json, type);
        } catch (Exception e) {
            DebugLog.debug(TAG, "jsonToBean: " + e.getMessage());
        }
        return t;

    }

    /**
     * 实体类转为json(非泛型)
     */
    public String toJson(Object object) {
        String json = null;
        try {
            json = gson.toJson(object);
        } catch (Exception e) {
            DebugLog.debug(TAG, "toJsonString: " + e.getMessage());
        }
        return json;
    }


}
