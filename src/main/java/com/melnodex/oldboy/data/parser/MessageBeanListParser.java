/*
 * Reads and writes a message list wrapped as {"code","msg","data":{"all","hasmore","msg":[...]}}.
 * Each message is delegated to MessageBeanParser with the caller's category. parse and serialize
 * use the same key layout, so a serialized list can be parsed again.
 */
package com.melnodex.oldboy.data.parser;

import com.melnodex.oldboy.data.bean.MessageBean;
import com.melnodex.oldboy.data.list.MessageBeanList;

import lib.common.util.helper.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageBeanListParser {

    private static MessageBeanListParser instance = new MessageBeanListParser();

    public static MessageBeanListParser getInstance() {
        return instance;
    }

    /**
     * cate is passed to every message and decides how MessageBeanParser fills act and type.
     */
    public MessageBeanList parseMessageList(JSONObject json, int cate){
        if (null == json) {
            return null;
        } else {
            MessageBeanList infoList = new MessageBeanList();
            MessageBean msgBean;
            JSONObject ato;
            try {
                // getJSONObject throws when "data" is absent. The catch then skips everything,
                // including msg and code, and an empty list is returned.
                ato = json.getJSONObject("data");
                if (ato != null) {
                    infoList.setAllCount(JsonHelper.getInt(ato, "all"));
                    infoList.setHasMore(JsonHelper.getBoolean(ato, "hasmore"));
                    JSONArray ja = (JSONArray) ato.get("msg");
                    if (ja != null) {
                        for (int i = 0; i < ja.length(); i++) {
                            msgBean = MessageBeanParser.getInstance().parseMessage(ja.getJSONObject(i), cate);
                            // Messages that fail checkCompat are dropped without notice.
                            if (msgBean != null && msgBean.checkCompat()) {
                                infoList.add(msgBean);
                            }
                        }
                    }
                }
                // Read after the items, so an exception while parsing any message leaves the
                // top-level msg and code unset but keeps the messages added so far.
                infoList.setMsg(JsonHelper.getString(json, "msg"));
                infoList.setCode(JsonHelper.getInt(json, "code"));
            } catch (Exception e) {
            }
            return infoList;
        }
    }




    public JSONObject serialize(MessageBeanList list) {
        // An empty list yields null, so nothing is written for it.
        if ((list == null) || (list.size() == 0)) {
            return null;
        } else {
            MessageBean msgBean;
            JSONObject ato = null;
            try {
                ato = new JSONObject();

                ato.put("msg", list.getMsg());
                // The code is always written as 0, whatever the list held.
                ato.put("code", 0);

                JSONObject tao = new JSONObject();

                JSONArray arr = new JSONArray();

                JSONObject friend;
                for (Object aList : list) {
                    msgBean = (MessageBean) aList;
                    friend = MessageBeanParser.getInstance().serialize(msgBean);
                    if (friend != null) arr.put(friend);
                }

                tao.put("hasmore", list.isHasMore());
                tao.put("all", list.getAllCount());
                tao.put("msg", arr);
                ato.put("data", tao);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return ato;
        }
    }

}
