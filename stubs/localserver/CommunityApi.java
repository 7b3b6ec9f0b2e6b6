// Local stand-in of the app's API server, for development and tests: login, users, follows,
// posts, messages, profile, upload reports, cloud history and the log requests.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class CommunityApi {
    private final DataStore store;

    CommunityApi(DataStore store) {
        this.store = store;
    }

    static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    JsonObject handle(String type, ApiHandler.Req r) {
        int pg = r.num("pg", 0), ps = r.ps();
        switch (type) {
            case "login": {
                if (r.str("utoken").isEmpty()) return reply(1, "登录信息不完整", null);
                JsonObject u = store.login(r.str("ufrom"), r.str("utoken"), r.str("uname"), r.str("upic"));
                int suid = u.get("suid").getAsInt();
                return reply(0, "登录成功", store.userBean(suid, suid, true));
            }
            case "userinfo": {
                int target = r.num("target_suid", 0);
                if (!store.users.containsKey(target)) return reply(1, "用户不存在", null);
                return reply(0, "", store.userBean(target, r.suid, target == r.suid));
            }
            case "get_new_post_list": {
                int lastId = r.num("lastid", 0);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject p : newestFirst()) {
                    if (DataStore.num(p, "censor_status", 0) == 0 && (lastId <= 0 || DataStore.num(p, "id", 0) < lastId)) {
                        out.add(p);
                    }
                }
                JsonObject o = new JsonObject();
                JsonArray a = new JsonArray();
                for (int i = 0; i < out.size() && i < ps; i++) a.add(store.postBean(out.get(i), r.suid).toString());
                o.addProperty("hasmore", out.size() > ps);
                o.add("post", a);
                return o;
            }
            case "userpost": {
                int poster = r.num("poster_suid", 0);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject p : newestFirst()) {
                    if (DataStore.num(p, "suid", 0) == poster
                            && (poster == r.suid || DataStore.num(p, "censor_status", 0) == 0)) out.add(store.postBean(p, r.suid));
                }
                JsonObject page = ApiHandler.page(out, pg, ps);
                JsonObject data = new JsonObject();
                data.addProperty("hasmore", page.get("hasmore").getAsInt() == 1);
                data.add("post", page.get("list"));
                data.addProperty("num", out.size());
                return reply(0, "", data);
            }
            case "res_detail": {
                JsonObject p = store.post(r.num("postid", 0));
                if (p != null) return reply(0, "", store.postBean(p, r.suid));
                JsonObject[] mp = store.mediaWithPost(r.num("vid", r.num("picid", 0)));
                if (mp != null) return reply(0, "", mp[0]);
                JsonObject v = store.video(r.num("vid", 0));
                return v != null ? reply(0, "", store.videoBean(v)) : reply(1, "内容不存在", null);
            }
            case "praise":
            case "diss":
            case "logshare":
            case "logdl":
                return action(type, r);
            case "log_play_new":
            case "log_news_load":
            case "report_error_video":
            case "youku_data_report":
            case "logmorevideo": {
                JsonObject entry = r.body.deepCopy();
                for (String k : new String[]{"id", "reason", "channel_key", "event_id", "track_info", "load_path", "third_id"}) {
                    if (r.p.containsKey(k)) entry.addProperty(k, r.str(k));
                }
                store.log(type, entry);
                return reply(0, "", null);
            }
            case "mark_safe": {
                JsonObject v = store.video(r.num("id", 0));
                if (v == null) return reply(1, "视频不存在", null);
                v.addProperty("safe", r.num("is_safe", 1));
                return reply(0, "", null);
            }
            default:
                if (type.startsWith("log")) return countLog(type, r);
                if (r.suid == 0) return reply(-1, "请先登录", null);
                return loggedIn(type, r, pg, ps);
        }
    }

    /** The requests that need a logged-in caller (suid + utoken of the login reply). */
    private JsonObject loggedIn(String type, ApiHandler.Req r, int pg, int ps) {
        int me = r.suid;
        switch (type) {
            case "follow": {
                int to = r.num("followee", 0);
                if (!store.users.containsKey(to)) return reply(1, "用户不存在", null);
                if (to == me) return reply(1, "不能关注自己", null);
                if (store.follow(me, to)) store.message(to, me, "follow", 0, 0);
                return reply(0, "关注成功", null);
            }
            case "cancel_follow":
                store.followeesOf(me).remove(r.num("followee", 0));
                return reply(0, "已取消关注", null);
            case "followee_list":
            case "follower_list": {
                List<Integer> ids = "followee_list".equals(type) ? new ArrayList<>(store.followeesOf(me)) : store.followersOf(me);
                List<JsonObject> users = new ArrayList<>();
                for (int id : ids) users.add(store.userBean(id, me, false));
                JsonObject page = ApiHandler.page(users, pg, ps);
                JsonObject data = new JsonObject();
                data.add("user", page.get("list"));
                data.addProperty("has_more", page.get("hasmore").getAsInt() == 1);
                return reply(0, "", data);
            }
            case "usermsg":
                return messages(r, me);
            case "delete_post": {
                JsonObject p = store.post(r.num("id", 0));
                if (p == null) return reply(1, "帖子不存在", null);
                if (DataStore.num(p, "suid", 0) != me && DataStore.num(store.users.get(me), "admin", 0) != 1) {
                    return reply(1, "只能删除自己的帖子", null);
                }
                store.posts.remove(p);
                return reply(0, "删除成功", null);
            }
            case "set_user_profile1": {
                JsonObject u = store.users.get(me);
                String icon = DataStore.str(r.body, "u_icon");
                if (!icon.isEmpty()) {
                    u.addProperty("picurl", icon);
                    u.addProperty("icon", icon);
                }
                if (!DataStore.str(r.body, "").isEmpty()) u.addProperty("bg", DataStore.str(r.body, "")); // key blanked in the app
                if (!DataStore.str(r.body, "u_name").isEmpty()) u.addProperty("name", DataStore.str(r.body, "u_name"));
                if (r.body.has("u_desp")) u.addProperty("desp", DataStore.str(r.body, "u_desp"));
                return reply(0, "保存成功", store.userBean(me, me, false));
            }
            case "report_upload":
                return reportUpload(r, me);
            case "cloudget":
            case "cloudadd":
            case "cloudremove":
            case "cloudclear":
                return cloud(type, r, me);
            default:
                return reply(1, "unknown type: " + type, null);
        }
    }

    private List<JsonObject> newestFirst() {
        return DataStore.sorted(store.posts, false);
    }

    /** praise/diss/logshare/logdl on postid, vid, picid (media of a post, else a catalogue video) or cmtid. */
    private JsonObject action(String type, ApiHandler.Req r) {
        String counter = "praise".equals(type) ? "prascnt" : "diss".equals(type) ? "disscnt"
                : "logshare".equals(type) ? "sharecnt" : "dlcnt";
        JsonObject post = store.post(r.num("postid", 0));
        int mediaId = r.num("vid", r.num("picid", 0));
        JsonObject[] mp = post == null ? store.mediaWithPost(mediaId) : null;
        if (post != null) {
            DataStore.inc(post, counter);
            if (messaged(type)) store.message(DataStore.num(post, "suid", 0), r.suid, type.replace("log", ""), 7, r.num("postid", 0));
        } else if (mp != null) {
            DataStore.inc(mp[0], counter);
            int restype = DataStore.num(mp[0], "video", 0) == 1 ? 1 : 6;
            if (messaged(type)) store.message(DataStore.num(mp[1], "suid", 0), r.suid, type.replace("log", ""), restype, mediaId);
        } else if (store.video(r.num("vid", 0)) != null) {
            DataStore.inc(store.video(r.num("vid", 0)), counter);
        }
        return countLog(type, r);
    }

    private static boolean messaged(String type) {
        return "praise".equals(type) || "logshare".equals(type);
    }

    /** DuoLogger logs: counted per type; logplay and log_post_view also count on the items in ids. */
    private JsonObject countLog(String type, ApiHandler.Req r) {
        Integer n = store.logCounts.get(type);
        store.logCounts.put(type, n == null ? 1 : n + 1);
        for (String id : r.str("ids").split("[^0-9]+")) {
            if (id.isEmpty()) continue;
            if ("logplay".equals(type) && store.video(Integer.parseInt(id)) != null) {
                DataStore.inc(store.video(Integer.parseInt(id)), "playcnt");
            } else if ("log_post_view".equals(type) && store.post(Integer.parseInt(id)) != null) {
                DataStore.inc(store.post(Integer.parseInt(id)), "viewcnt");
            }
        }
        return reply(0, "", null);
    }

    /** usermsg: cate, pc, last_id + direct (new: newer than last_id, old: older), newest first. */
    private JsonObject messages(ApiHandler.Req r, int me) {
        int cate = r.num("cate", 1), lastId = r.num("last_id", 0);
        boolean newer = "new".equals(r.str("direct"));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject m : store.messages) {
            int to = DataStore.num(m, "to", 0);
            if ((to == 0 || to == me) && DataStore.num(m, "cate", 1) == cate) all.add(m);
        }
        all = DataStore.sorted(all, false);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : all) {
            int id = DataStore.num(m, "id", 0);
            if (lastId <= 0 || (newer ? id > lastId : id < lastId)) out.add(m);
        }
        JsonArray a = new JsonArray();
        int maxId = 0;
        for (int i = 0; i < out.size() && i < r.ps(); i++) {
            a.add(store.messageBean(out.get(i), me));
            maxId = Math.max(maxId, DataStore.num(out.get(i), "id", 0));
        }
        JsonObject u = store.users.get(me);
        u.addProperty("used_msg_id", Math.max(DataStore.num(u, "used_msg_id", 0), maxId));
        JsonObject data = new JsonObject();
        data.addProperty("all", all.size());
        data.addProperty("hasmore", out.size() > r.ps());
        data.add("msg", a);
        return reply(0, "", data);
    }

    /** report_upload: body {media:[{url, type, thumb_url, ...}], text, labels}; every url must have been PUT first. */
    private JsonObject reportUpload(ApiHandler.Req r, int me) {
        List<JsonObject> media = DataStore.list(r.body, "media");
        if (media.isEmpty()) return reply(1, "没有上传的文件", null);
        JsonArray items = new JsonArray();
        for (JsonObject m : media) {
            String url = DataStore.str(m, "url");
            if (!store.media.containsKey(pathOf(url))) return reply(1, "文件未上传: " + url, null);
            boolean video = "video".equals(DataStore.str(m, "type"));
            JsonObject item = new JsonObject();
            item.addProperty("id", store.nextMediaId++);
            item.addProperty("type", video ? 1 : 2);
            item.addProperty("video", video ? 1 : 0);
            item.addProperty("url", url);
            item.addProperty("thumb", m.has("thumb_url") ? DataStore.str(m, "thumb_url") : url);
            item.addProperty("path", DataStore.str(m, "user_path"));
            for (String k : new String[]{"size", "width", "height", "duration"}) if (m.has(k)) item.add(k, m.get(k));
            items.add(item);
        }
        JsonObject post = new JsonObject();
        post.addProperty("id", store.nextPostId++);
        post.addProperty("suid", me);
        post.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        post.addProperty("text", DataStore.str(r.body, "text"));
        post.add("labels", r.body.has("labels") ? r.body.get("labels") : new JsonArray());
        post.add("media", items);
        store.posts.add(post);
        JsonObject data = new JsonObject();
        data.addProperty("id", post.get("id").getAsInt());
        return reply(0, "发布成功", data);
    }

    static String pathOf(String url) {
        try {
            return new URI(url).getPath();
        } catch (Exception e) {
            return url;
        }
    }

    /** Play history per user (cloud_list=hry): content is "rid|rid|"; cloudget answers {data:[CommonBean]}. */
    private JsonObject cloud(String type, ApiHandler.Req r, int me) {
        LinkedList<long[]> list = store.history.get(me);
        if (list == null) store.history.put(me, list = new LinkedList<>());
        List<Integer> rids = new ArrayList<>();
        for (String s : DataStore.str(r.body, "content").split("\\|")) {
            if (s.trim().matches("-?\\d+")) rids.add(Integer.parseInt(s.trim()));
        }
        long now = System.currentTimeMillis() / 1000;
        if ("cloudclear".equals(type)) list.clear();
        for (Iterator<long[]> it = list.iterator(); it.hasNext(); ) {
            if (rids.contains((int) it.next()[0])) it.remove();
        }
        if ("cloudadd".equals(type)) {
            for (int rid : rids) list.addFirst(new long[]{rid, now});
            while (list.size() > 100) list.removeLast();
        }
        JsonArray data = new JsonArray();
        for (long[] h : list) {
            JsonObject v = store.video((int) h[0]);
            if (v == null) continue; // ids the client made up for search results are kept, not listed
            JsonObject b = store.videoBean(v);
            if (!b.has("listtype")) b.addProperty("listtype", 1);
            b.addProperty("hry_time", h[1]);
            data.add(b);
        }
        return reply(0, "", "cloudget".equals(type) ? data : null);
    }
}
