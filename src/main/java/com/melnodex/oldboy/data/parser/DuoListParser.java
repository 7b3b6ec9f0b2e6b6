/*
 * Maps the "list" array of a paged response onto a DuoList of any bean class using fastjson. It
 * then copies the paging fields from the same object.
 */
package com.melnodex.oldboy.data.parser;

import com.alibaba.fastjson.JSON;
import com.melnodex.oldboy.data.list.DuoList;

import java.util.List;

import lib.common.util.helper.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class DuoListParser {

    private static DuoListParser instance = new DuoListParser();

    public static DuoListParser getInstance() {
        return instance;
    }

    public <T> DuoList<T> parseDuoList(JSONObject json, Class<T> clazz) {
        if (json == null) return null;

        DuoList<T> list = new DuoList<>();

        JSONArray arr = JsonHelper.getArray(json, "list");
        // A missing array leaves the list empty, but the paging fields are still set.
        if (arr != null) {
            List<T> items = JSON.parseArray(arr.toString(), clazz);

            if (items != null && items.size() > 0) {
                list.addAll(items);
            }
        }

        // Only 1 counts as more pages; curpage defaults to 0.
        list.setHasMore(JsonHelper.opt(json, "hasmore", 0) == 1);
        list.setCurPage(JsonHelper.opt(json, "curpage", 0));

        return list;
    }

    public JSONObject serialize(DuoList list) {
        return null;
    }

}
