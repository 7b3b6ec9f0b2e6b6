package common.base.util.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads values from org.json objects; a missing key gives the default (or null).
 */
public class JsonUtils {

    public static String getString(JSONObject json, String key) throws JSONException {
        return json.getString(key);
    }

    public static String getString(JSONObject json, String key, String def) {
        return json.optString(key, def);
    }

    public static int getInt(JSONObject json, String key, int def) {
        return json.optInt(key, def);
    }

    public static long getLong(JSONObject json, String key, long def) {
        return json.optLong(key, def);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean def) {
        return json.optBoolean(key, def);
    }

    /**
     * Null when the key is missing or not an object.
     */
    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json.optJSONObject(key);
    }

    /**
     * Null when the key is missing or not an array.
     */
    public static JSONArray getJSONArray(JSONObject json, String key) {
        return json.optJSONArray(key);
    }

    /**
     * "" when the key is missing.
     */
    public static String readString(JSONObject json, String key) {
        return json.optString(key);
    }
}
