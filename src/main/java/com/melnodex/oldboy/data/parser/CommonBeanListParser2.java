/*
 * Builds a CommonBeanList from a response whose items sit under "result", passing each item to
 * CommonBeanParser2 and tagging every resulting bean with the caller's path. parseComponents is
 * the same walk fixed to the "components" key.
 */
package com.melnodex.oldboy.data.parser;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;

import common.base.util.json.JsonUtils;

import java.util.List;

import org.json.JSONObject;

public class CommonBeanListParser2 {
    private static CommonBeanListParser2 instance = new CommonBeanListParser2();

    public static CommonBeanListParser2 getInstance() {
        return instance;
    }

    public CommonBeanList parseComponents(JSONObject jo, String frPath) {
        return parseList(jo, "components", frPath);
    }

    public CommonBeanList parseList(JSONObject jo, String key, String frPath) {
        if (null == jo)
            return null;

        CommonBeanList ret = new CommonBeanList();

        JSONObject joResult = JsonUtils.getJSONObject(jo, "result");
        // A response without "result" yields an empty list, not null; only a null input gives
        // null.
        if (null == joResult) {
            return ret;
        }

        ret.setHasMore(JsonUtils.getBoolean(joResult, "hasNext", false));
        List<CommonBean> items = ParserUtils.parseItems(joResult, key, CommonBeanParser2.getInstance());
        if (null != items) {
            ret.addAll(items);
        }

        // This runs over the whole list after the items are added, so every parsed bean carries
        // the given frPath.
        for (CommonBean commonBean : ret) {
            commonBean.mFrPath = frPath;
        }
        return ret;
    }

    public JSONObject serializeList(CommonBeanList rl) {
        return null;
    }
}
