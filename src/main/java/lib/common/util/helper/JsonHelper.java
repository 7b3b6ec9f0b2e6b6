/*
 * Thin static wrappers over org.json JSONObject. The overloaded opt methods use the default's type
 * to choose optInt, optLong, optString or optBoolean, while getObject, getInt, getString and
 * getBoolean throw JSONException when the key is missing or the value cannot be converted.
 */
package lib.common.util.helper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * org.json access: opt(...) falls back to a default, get...(...) throws when the key is missing,
 * except getArray, which gives null.
 */
public class JsonHelper {

    public static int opt(JSONObject json, String key, int def) {
        return json.optInt(key, def);
    }

    /**
     * A call with an int literal default such as opt(json, key, 0) binds to the int overload; pass
     * 0L to read a long.
     */
    public static long opt(JSONObject json, String key, long def) {
        return json.optLong(key, def);
    }

    public static String opt(JSONObject json, String key, String def) {
        return json.optString(key, def);
    }

    public static boolean opt(JSONObject json, String key, boolean def) {
        return json.optBoolean(key, def);
    }

    public static JSONArray getArray(JSONObject json, String key) {
        return json.optJSONArray(key);
    }

    public static JSONObject getObject(JSONObject json, String key) throws JSONException {
        return json.getJSONObject(key);
    }

    public static int getInt(JSONObject json, String key) throws JSONException {
        return json.getInt(key);
    }

    public static String getString(JSONObject json, String key) throws JSONException {
        return json.getString(key);
    }

    public static boolean getBoolean(JSONObject json, String key) throws JSONException {
        return json.getBoolean(key);
    }
}
