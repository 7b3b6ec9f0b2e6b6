/*
 * Converts one message between JSON and MessageBean. parseMessage reads each field inside its own
 * try, so a missing or mistyped key leaves only that field unset. The category decides the action
 * and whether the type is fixed, and the type then decides whether the "res" object is mapped as a
 * post or as media. serialize writes the same keys and adds "from" and "res" only when they
 * convert.
 */
package com.melnodex.oldboy.data.parser;

import com.melnodex.common.util.ConvertUtil;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.data.bean.MessageBean;
import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.bean.PostMediaBean;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.utils.FastJsonUtils;

import lib.common.util.helper.JsonHelper;

import org.json.JSONObject;

public class MessageBeanParser {

    private static final String TAG = "h";

    private static MessageBeanParser instance = new MessageBeanParser();

    public static MessageBeanParser getInstance() {
        return instance;
    }

    public MessageBean parseMessage(JSONObject json, int cate){
        if (null == json) {
            return null;
        } else {
            JSONObject jo;
            MessageBean msg = new MessageBean();
            // Set first because later steps branch on this value.
            msg.setCate(cate);
            try {
                msg.setId(JsonHelper.getInt(json, "id"));
            } catch (Exception e) {
            }
            try {
                msg.setDate(JsonHelper.getString(json, "date"));
            } catch (Exception e) {
            }
            // Category 2 is a system message and 0 a followed user's post; only other categories
            // take "act" from the JSON.
            if (cate == 2) {
                msg.setAct("system");
            } else if (cate == 0) {
                msg.setAct("follow_post");
            } else {
                try {
                    msg.setAct(JsonHelper.getString(json, "act"));
                } catch (Exception e) {
                }
            }
            try {
                msg.setNew(JsonHelper.getBoolean(json, "new"));
            } catch (Exception e) {
            }
            try {
                msg.setSysText(JsonHelper.getString(json, "text"));
                msg.setSysTitle(JsonHelper.getString(json, "title"));
                msg.setSysUrl(JsonHelper.getString(json, "url"));
            } catch (Exception e) {
            }
            if (cate == 0) {
                // Posts from followed users carry no restype, so the post type is forced and "res"
                // below is read as a post.
                msg.setType(MessageBean.TYPE_POST.code());
            } else {
                try {
                    msg.setType(JsonHelper.getInt(json, "restype"));
                } catch (Exception e) {
                }
            }
            try {
                // If "from" is missing or unreadable, the catch leaves the sender unset.
                jo = JsonHelper.getObject(json, "from");
                msg.setFrom(FastJsonUtils.fromJson(jo.toString(), UserBean.class));
            }catch (Exception e) {
            }

            // Reset so that the "from" object cannot be taken for "res" when reading "res" fails.
            jo = null;
            try {
                jo = JsonHelper.getObject(json, "res");
            } catch (Exception e) {
            }
            try {
                // Types other than post, video and picture keep no resource data.
                if (jo != null && msg.getType() != ResType.Unknown.code()) {
                    if (msg.getType() == MessageBean.TYPE_POST.code()) {
                        msg.setPostData(FastJsonUtils.fromJson(jo.toString(), PostBean.class));
                    }else if(msg.getType() == MessageBean.TYPE_VIDEO.code() || msg.getType() == MessageBean.TYPE_PIC.code()){
                        PostMediaBean mediaBean = FastJsonUtils.fromJson(jo.toString(), PostMediaBean.class);
                        UserBean user = UserManager.USER_DATA;
                        // Media entries take the current user's id, name and picture from
                        // UserManager, so they show as that user's own. If no user is loaded, the
                        // exception is caught and the media is left unset.
                        mediaBean.setSuid(user.getSuid());
                        mediaBean.setUname(user.getName());
                        mediaBean.setUser_pic_url(user.getPicurl());
                        msg.setMediaData(mediaBean);
                    }
                }
            } catch (Exception e) {
            }
            return msg;
        }

    }

    public JSONObject serialize(MessageBean data) {
        if (data == null) {
            return null;
        }
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("id", data.getId());
            // Null date, action and text fields fall back to "".
            obj.put("date", ConvertUtil.toStringOr(data.getDate(),""));
            obj.put("act", ConvertUtil.toStringOr(data.getAct(),""));
            obj.put("restype", ConvertUtil.toStringOr(data.getType(),""));
            obj.put("new", data.isNew());
            obj.put("text", ConvertUtil.toStringOr(data.getSysText(),""));
            obj.put("title", ConvertUtil.toStringOr(data.getSysTitle(),""));
            obj.put("url", ConvertUtil.toStringOr(data.getSysUrl(),""));
        } catch (Exception e) {
            // A failure in these core fields drops the whole message, unlike the optional parts
            // below.
            DebugLog.debug(TAG,"onWriteCache: " + e.getMessage());
            obj = null;
            return null;
        }
        try {
            JSONObject jo = new JSONObject(FastJsonUtils.toJson(data.getFrom()));
            obj.put("from", jo);
        } catch (Exception e) {
        }
        try {
            // Only the resource that matches the type is written, and only when present; video and
            // picture both come from the media data.
            if (MessageBean.TYPE_POST.code() == data.getType() && data.getPostData() != null) {
                JSONObject jo = new JSONObject(FastJsonUtils.toJson(data.getPostData()));
                obj.put("res", jo);
            } else if (MessageBean.TYPE_VIDEO.code() == data.getType() && data.getMediaData() != null) {
                JSONObject jo = new JSONObject(FastJsonUtils.toJson(data.getMediaData()));
                obj.put("res", jo);
            } else if (MessageBean.TYPE_PIC.code() == data.getType() && data.getMediaData() != null) {
                JSONObject jo = new JSONObject(FastJsonUtils.toJson(data.getMediaData()));
                obj.put("res", jo);
            }
        } catch (Exception e) {

        }
        return obj;
    }

}
