/*
 * Converts between a post-list envelope of the form {code, msg, data} and a PostBeanList, with
 * PostBeanParser handling each item under data.post. parsePostList accepts only code 0 and returns
 * null on any other code or on any exception. serializePostList writes the same envelope back with
 * code 0 and an empty msg, adding hasmore and num to data.
 */
package com.melnodex.oldboy.data.parser;

import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.list.PostBeanList;
import com.melnodex.oldboy.log.DebugLog;

import com.melnodex.common.util.ConvertUtil;
import common.base.util.json.JsonUtils;

import java.util.List;

import org.json.JSONObject;

public class PostBeanListParser2 {
    private static final String TAG = "UserPostBeanListParser";
    private static PostBeanListParser2 instance = new PostBeanListParser2();

    public static PostBeanListParser2 getInstance() {
        return instance;
    }

    public PostBeanList parsePostList(JSONObject jo) {
        if (null == jo) {
            return null;
        }
        PostBeanList ret = null;

        try {
            // org.json's get throws when a key is absent, so a missing code, msg or data ends in
            // the catch and a null result.
            int code = ConvertUtil.toInt(jo.get("code"), -1);
            String msg = ConvertUtil.toStringOr(jo.get("msg"), "");
            if (code != 0) {
                DebugLog.debug(TAG, "parse: " + msg + "(" + code + ")");
                return null;
            }
            JSONObject data = (JSONObject) jo.get("data");
            ret = new PostBeanList();
            // When data lacks hasmore, the list is assumed to have more pages.
            ret.setHasMore(JsonUtils.getBoolean(data, "hasmore", true));
            List<PostBean> items = ParserUtils.parseItems(data, "post", PostBeanParser.getInstance());
            if (items != null) {
                ret.addAll(items);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return ret;
    }

    public JSONObject serializePostList(PostBeanList postList) {
        if (postList == null) {
            return null;
        }

        try {
            JSONObject itemData = ParserUtils.serializeList(postList, PostBeanParser.getInstance(), "post");
            itemData.put("hasmore", postList.isHasMore());
            // num mirrors the list size, e.g. 20 for a twenty-post page.
            itemData.put("num", postList.size());

            JSONObject json = new JSONObject();
            json.put("data", itemData);
            json.put("code", 0);
            json.put("msg", "");
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
