/*
 * Builds a CommonBeanList from a paged response. Each array item goes through CommonBeanParser via
 * ParserUtils, then every bean is stamped with the caller's frPath, and the list gets its paging
 * flag and area.
 */
package com.melnodex.oldboy.data.parser;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;

import java.util.List;

import lib.common.util.helper.JsonHelper;

import org.json.JSONObject;

public class CommonBeanListParser {

    private static CommonBeanListParser instance = new CommonBeanListParser();

    public static CommonBeanListParser getInstance() {
        return instance;
    }

    public CommonBeanList parseList(JSONObject json, String frPath) {
        // Uses "list" as the array key.
        return parseListWithPath(json, "list", frPath);
    }

    public CommonBeanList parseListWithPath(JSONObject json, String path, String frPath) {
        if (json == null) return null;

        CommonBeanList list = new CommonBeanList();

        List<CommonBean> items = ParserUtils.parseItems(json, path, CommonBeanParser.getInstance());
        if (items != null) {
            list.addAll(items);
        }

        for (CommonBean bean : list) {
            // Every item from this response shares the same frPath.
            bean.mFrPath = frPath;
        }

        // Only an integer 1 means more pages; a missing key defaults to 0.
        list.setHasMore(JsonHelper.opt(json, "hasmore", 0) == 1);
        list.setArea(JsonHelper.opt(json, "area", ""));

        return list;
    }


    public JSONObject serialize(CommonBeanList list) {
        return null;
    }

}
