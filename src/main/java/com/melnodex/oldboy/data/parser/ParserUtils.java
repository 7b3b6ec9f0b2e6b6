/*
 * Shared helpers that run a JsonParser over each element of a JSON array and, in the other
 * direction, gather each bean's serialized form under one key. The parse overloads all reach the
 * array version, which never returns null, so callers always get a list, possibly empty.
 */
package com.melnodex.oldboy.data.parser;

import java.util.ArrayList;
import java.util.List;

import lib.core.common.callback.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserUtils {

    public static <T, V extends JsonParser<T>> List<T> parseItems(JSONArray arr, V parser, Predicate<T> filter) {
        List<T> list = new ArrayList<>();

        if (arr != null) {
            for (int i = 0; i < arr.length(); ++i) {
                try {
                    // A non-object element or a parse error skips just that element, and the loop
                    // goes on to the next.
                    JSONObject json = arr.getJSONObject(i);
                    T item = parser.parse(json);
                    if (item != null) {
                        // A null filter keeps every parsed item.
                        if (filter == null || filter.accept(item)) {
                            list.add(item);
                        }
                    }
                } catch (JSONException ignored) {
                }
            }
        }

        return list;
    }

    public static <T, V extends JsonParser<T>> List<T> parseItems(JSONObject json, String listPath, V parser, Predicate<T> filter) {
        JSONArray arr = null;
        try {
            // A missing or non-array key leaves arr null, which yields an empty list.
            arr = json.getJSONArray(listPath);
        } catch (JSONException ignored) {
        }

        return parseItems(arr, parser, filter);
    }

    public static <T, V extends JsonParser<T>> List<T> parseItems(JSONObject json, String listPath, V parser) {
        return parseItems(json, listPath, parser, null);
    }


    public static <T, V extends JsonParser<T>> JSONObject serializeList(List<T> list, V parser) {
        // "list" is the key that CommonBeanListParser and CurPlaylistParser read on the parse
        // side.
        return serializeList(list, parser, "list");
    }

    public static <T, V extends JsonParser<T>> JSONObject serializeList(List<T> list, V parser, String listPath) {
        JSONArray arr = new JSONArray();

        for (T item : list) {
            JSONObject obj = parser.serialize(item);
            // Items that serialize to null are left out, so the array can be shorter than the
            // list.
            if (obj != null) {
                arr.put(obj);
            }
        }

        JSONObject json = new JSONObject();
        try {
            json.put(listPath, arr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
