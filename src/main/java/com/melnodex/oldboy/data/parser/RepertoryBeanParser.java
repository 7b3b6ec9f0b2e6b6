/*
 * Builds a RepertoryBean from one JSON object: id and name come straight from the object, and its
 * "excerpts" and "full" entries become two CommonBeanLists through CommonBeanListParser, passing
 * an empty path.
 */
package com.melnodex.oldboy.data.parser;

import com.melnodex.oldboy.data.bean.RepertoryBean;
import com.melnodex.oldboy.data.list.CommonBeanList;

import common.base.util.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RepertoryBeanParser implements JsonParser<RepertoryBean> {
    private static RepertoryBeanParser instance = new RepertoryBeanParser();

    public static RepertoryBeanParser getInstance() {
        return instance;
    }

    public RepertoryBeanParser() {
    }

    @Override
    public RepertoryBean parse(JSONObject jo) throws JSONException {
        if (jo == null) {
            return null;
        }

        RepertoryBean ret = new RepertoryBean();
        // A missing repertoryid becomes 0 and a missing name an empty string.
        ret.setRepertoryid(JsonUtils.getInt(jo, "repertoryid", 0));
        ret.setName(JsonUtils.getString(jo, "name", ""));

        // Both lists are read from the same object jo, each under its own key.
        CommonBeanList cmtList = CommonBeanListParser.getInstance().parseListWithPath(jo, "excerpts", "");
        CommonBeanList fullList = CommonBeanListParser.getInstance().parseListWithPath(jo, "full", "");

        ret.setExcerpts(cmtList);
        ret.setFull(fullList);
        return ret;
    }

    @Override
    public JSONObject serialize(RepertoryBean repertory) {
        return null;
    }
}
