/*
 * Reads and writes a list of posts whose "post" array holds each post as a JSON string rather than
 * a nested object. Each string is parsed again and handed to PostBeanParser, and serialize2 writes
 * the posts back as strings in the same shape. Paging comes from "hasmore", which defaults to
 * true.
 */
package com.melnodex.oldboy.data.parser;

import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.list.PostBeanList;

import java.util.ArrayList;
import java.util.List;

import com.melnodex.common.util.ConvertUtil;
import lib.common.util.helper.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostBeanListParser {

    private static final String TAG = "PostBeanListParser";

    private static PostBeanListParser instance = new PostBeanListParser();

    public static PostBeanListParser getInstance() {
        return instance;
    }

	/**
	 * 解析帖子列表数据，"post" 数组中的每一项为帖子的 JSON 字符串
	 *
	 * @param json 数据
	 * @return 解析结果，出错时为 null
	 */
	public PostBeanList parse2(JSONObject json) {
		if (null == json) {
			return null;
		} else {
            try {
                PostBeanList list = new PostBeanList();
                JSONObject jo;

                list.setHasMore(JsonHelper.opt(json, "hasmore", true));
                List<PostBean> data = new ArrayList<>();
                // A missing "post" key makes get throw, so the catch returns null rather than an
                // empty list.
                JSONArray ja = (JSONArray) json.get("post");
                if (ja != null) {
                    for (int i = 0; i < ja.length(); i++) {
                        String picAlumObjStr = ConvertUtil.toStringOr(ja.get(i), null);
                        jo = new JSONObject(picAlumObjStr);
                        PostBean pb = PostBeanParser.getInstance().parse(jo);
                        if (pb == null) {
                            // One unparsable post discards the whole list.
                            return null;
                        }
                        data.add(pb);
                    }
                }
                list.addAll(data);
                return list;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
		}
    }

    public JSONObject serialize2(PostBeanList data) {
        if (data == null) {
			return null;
		}
        try {
            JSONObject jo = new JSONObject();
            JSONArray ja = new JSONArray();
            JSONObject friend;
            for (PostBean aData : data) {
                friend = PostBeanParser.getInstance().serialize(aData);
                // Stored as text to match what parse2 expects, so the output can be read back.
                if (friend != null) ja.put(friend.toString());
            }
            jo.put("post", ja);
            jo.put("hasmore", data.isHasMore());
            // "num" is the number of posts in the source list, including any that serialized to
            // null.
            jo.put("num", data.size());
            return jo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
		
	}
}
