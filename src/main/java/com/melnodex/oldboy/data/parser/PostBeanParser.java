/*
 * Converts a single post between org.json objects and PostBean by round-tripping through a JSON
 * string with fastjson. After parsing, the post author's suid and picture URL are copied onto
 * every media item, so each media entry carries its author's identity.
 */
package com.melnodex.oldboy.data.parser;

import com.alibaba.fastjson.JSON;
import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.bean.PostMediaBean;
import com.melnodex.oldboy.data.bean.UserBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PostBeanParser implements JsonParser<PostBean> {
    private static PostBeanParser instance = new PostBeanParser();

    public static PostBeanParser getInstance() {
        return instance;
    }

    private PostBeanParser() {
    }

    @Override
    public JSONObject serialize(PostBean post) {
        JSONObject jo = null;
        try {
            // fastjson writes the bean to text, which org.json then re-reads; a parse failure
            // returns null.
            String str = JSON.toJSONString(post);
            jo = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    @Override
    public PostBean parse(JSONObject jo) throws JSONException {
        if (null == jo) {
            return null;
        }

        try {
            // Any exception during parsing, including one in the media loop, is caught and gives
            // null instead of propagating.
            PostBean post = JSON.parseObject(jo.toString(), PostBean.class);

            if (post != null) {
                UserBean user = post.getUser();
                if (user != null) {
                    List<PostMediaBean> list = post.getMedia();

                    for (PostMediaBean postMediaBean : list) {
                        postMediaBean.setSuid(user.getSuid());
                        postMediaBean.setUser_pic_url(user.getPicurl());
                    }
                }
            }
            return post;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
}
