/*
 * Turns a JSON array found at a caller-given path into a typed list. It re-serializes the org.json
 * array to text and hands that to fastjson, which maps each element onto the bean class.
 */
package com.melnodex.oldboy.data.parser;

import com.alibaba.fastjson.JSON;
import com.melnodex.oldboy.data.list.CommonBeanList;

import java.util.ArrayList;
import java.util.List;

import lib.common.util.helper.JsonHelper;
import com.melnodex.duonewslib.util.StringUtils2;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassListParser {

    private static ClassListParser instance = new ClassListParser();

    public static ClassListParser getInstance() {
        return instance;
    }

    public <T> ArrayList<T> parseArray(JSONObject json, String path, Class<T> clazz) {
        // Returns null for a null object or empty path, but an empty list when the path holds no
        // array.
        if (json == null || StringUtils2.isEmpty(path)) return null;

        ArrayList<T> list = new ArrayList<>();

        JSONArray arr = JsonHelper.getArray(json, path);

        if (arr != null) {
            // Going through a string lets fastjson read data that was parsed by org.json.
            List<T> items = JSON.parseArray(arr.toString(), clazz);

            if (items != null && items.size() > 0) {
                list.addAll(items);
            }
        }

        return list;
    }

    public JSONObject serialize(CommonBeanList list) {
        return null;
    }

}
