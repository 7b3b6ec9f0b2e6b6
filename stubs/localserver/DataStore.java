// Local stand-in of the app's API server, for development and tests: its data (loaded from
// server-data.json) and everything the app stores on it at run time, kept in memory.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class DataStore {
    static final String RESOURCE = "/localserver/server-data.json";

    final JsonObject root;
    final List<JsonObject> channels, collections, videos, artists, repertories, dances, posts, messages;
    final List<JsonObject> ykChannels, ykFeeds;
    final JsonObject ykVideoInfo;                                  // vid -> streams (video-info service)
    final Map<String, Integer> hotkeys = new LinkedHashMap<>();
    final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    final Map<String, Integer> identities = new HashMap<>();      // ufrom|uid -> suid
    final Map<Integer, Set<Integer>> followees = new HashMap<>();
    final Map<Integer, LinkedList<long[]>> history = new HashMap<>(); // suid -> [rid, seconds]
    final Map<String, byte[]> media = new HashMap<>();           // uploaded files by path
    final List<JsonObject> logs = new ArrayList<>();              // feedback, play logs, error reports
    final Map<String, Integer> logCounts = new HashMap<>();
    int nextSuid = 20001, nextPostId = 1, nextMediaId = 1, nextMsgId = 1;

    DataStore(JsonObject root) {
        this.root = root;
        channels = list(root, "channels");
        collections = list(root, "collections");
        videos = list(root, "videos");
        artists = list(root, "artists");
        repertories = list(root, "repertories");
        dances = list(root, "dances");
        posts = list(root, "posts");
        messages = list(root, "messages");
        JsonObject yk = root.has("youku") ? root.getAsJsonObject("youku") : new JsonObject();
        ykChannels = list(yk, "channels");
        ykFeeds = list(yk, "feeds");
        ykVideoInfo = yk.has("videoinfo") ? yk.getAsJsonObject("videoinfo") : new JsonObject();
        if (root.has("hotkeys")) {
            for (JsonElement e : root.getAsJsonArray("hotkeys")) hotkeys.put(e.getAsString(), 0);
        }
        for (JsonObject u : list(root, "users")) {
            users.put(u.get("suid").getAsInt(), u);
            nextSuid = Math.max(nextSuid, u.get("suid").getAsInt() + 1);
        }
        if (root.has("follows")) {
            for (JsonElement e : root.getAsJsonArray("follows")) {
                follow(e.getAsJsonArray().get(0).getAsInt(), e.getAsJsonArray().get(1).getAsInt());
            }
        }
        for (JsonObject p : posts) {
            nextPostId = Math.max(nextPostId, p.get("id").getAsInt() + 1);
            for (JsonObject m : list(p, "media")) nextMediaId = Math.max(nextMediaId, m.get("id").getAsInt() + 1);
        }
        for (JsonObject m : messages) nextMsgId = Math.max(nextMsgId, m.get("id").getAsInt() + 1);
    }

    /** Reads the data from the class path, else from -Dlocalserver.data or the file next to the sources. */
    static DataStore load() throws Exception {
        InputStream in = DataStore.class.getResourceAsStream(RESOURCE);
        if (in == null) {
            String[] paths = {System.getProperty("localserver.data", ""), "stubs/localserver/server-data.json",
                    "localserver/server-data.json", "server-data.json"};
            for (String p : paths) {
                if (!p.isEmpty() && new File(p).isFile()) {
                    in = Files.newInputStream(new File(p).toPath());
                    break;
                }
            }
        }
        if (in == null) throw new IllegalStateException("server-data.json not found");
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new DataStore(JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (o != null && o.has(key)) {
            for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    static int num(JsonObject o, String key, int def) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : def;
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static JsonObject find(List<JsonObject> items, String key, int id) {
        for (JsonObject o : items) if (num(o, key, -1) == id) return o;
        return null;
    }

    static void inc(JsonObject o, String key) {
        o.addProperty(key, num(o, key, 0) + 1);
    }

    // ---- catalogue ----

    JsonObject video(int id) {
        return find(videos, "id", id);
    }

    /** Videos of a channel, of a collection, or all of them (id 0 or unknown, see core.md S8). */
    List<JsonObject> videosOf(int id) {
        List<JsonObject> out = new ArrayList<>();
        boolean isChannel = find(channels, "id", id) != null, isColl = find(collections, "id", id) != null;
        for (JsonObject v : videos) {
            int coll = num(v, "collectionid", 0);
            JsonObject c = find(collections, "id", coll);
            if (isColl ? coll == id : !isChannel || (c != null && num(c, "channel", 0) == id)) out.add(v);
        }
        return out;
    }

    /** hot: by play count; else newest (highest id) first. */
    static List<JsonObject> sorted(List<JsonObject> items, boolean hot) {
        List<JsonObject> out = new ArrayList<>(items);
        final String key = hot ? "playcnt" : "id";
        Collections.sort(out, (a, b) -> Integer.compare(num(b, key, 0), num(a, key, 0)));
        return out;
    }

    /** A catalogue video as CommonBean JSON (core.md S5). */
    JsonObject videoBean(JsonObject v) {
        JsonObject b = v.deepCopy();
        int id = num(v, "id", 0);
        JsonObject coll = find(collections, "id", num(v, "collectionid", 0));
        if (!b.has("restype")) b.addProperty("restype", 1);
        if (!b.has("src")) b.addProperty("src", "Melnodex");
        if (!b.has("ddurl")) b.addProperty("ddurl", "http://{host}/media/v" + id + ".mp4");
        if (!b.has("pic")) b.addProperty("pic", "http://{host}/media/v" + id + ".jpg");
        if (!b.has("playkey")) b.addProperty("playkey", str(b, "ddurl"));
        if (coll != null) {
            b.addProperty("album", str(coll, "name"));
            JsonObject ch = find(channels, "id", num(coll, "channel", 0));
            if (ch != null) b.addProperty("listtype", num(ch, "listtype", 0));
        }
        b.remove("nav");
        return b;
    }

    JsonObject collectionBean(JsonObject c) {
        JsonObject b = new JsonObject();
        int id = num(c, "id", 0);
        b.addProperty("id", id);
        b.addProperty("name", str(c, "name"));
        b.addProperty("restype", 4);
        b.addProperty("contenttype", 1);
        b.addProperty("itemcnt", videosOf(id).size());
        b.addProperty("pic", c.has("pic") ? str(c, "pic") : "http://{host}/media/c" + id + ".jpg");
        b.addProperty("src", "Melnodex");
        b.addProperty("tags", str(c, "tags"));
        JsonObject ch = find(channels, "id", num(c, "channel", 0));
        if (ch != null) {
            b.addProperty("album", str(ch, "name"));
            b.addProperty("listtype", num(ch, "listtype", 0));
        }
        return b;
    }

    // ---- users ----

    JsonObject login(String from, String uid, String name, String pic) {
        Integer suid = identities.get(from + "|" + uid);
        if (suid == null) {
            suid = nextSuid++;
            JsonObject u = new JsonObject();
            u.addProperty("suid", suid);
            u.addProperty("name", name.isEmpty() ? "用户" + suid : name);
            u.addProperty("picurl", pic);
            u.addProperty("icon", pic);
            u.addProperty("desp", "");
            u.addProperty("admin", 0);
            users.put(suid, u);
            identities.put(from + "|" + uid, suid);
        }
        JsonObject u = users.get(suid);
        u.addProperty("utoken", UUID.randomUUID().toString().replace("-", ""));
        return u;
    }

    /** The caller's suid when suid and utoken match a logged-in user, else 0. */
    int auth(String suid, String token) {
        try {
            JsonObject u = users.get(Integer.parseInt(suid.trim()));
            return u != null && !token.isEmpty() && token.equals(str(u, "utoken")) ? u.get("suid").getAsInt() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    Set<Integer> followeesOf(int suid) {
        Set<Integer> s = followees.get(suid);
        if (s == null) followees.put(suid, s = new LinkedHashSet<>());
        return s;
    }

    List<Integer> followersOf(int suid) {
        List<Integer> out = new ArrayList<>();
        for (Map.Entry<Integer, Set<Integer>> e : followees.entrySet()) {
            if (e.getValue().contains(suid)) out.add(e.getKey());
        }
        return out;
    }

    boolean follow(int from, int to) {
        return followeesOf(from).add(to);
    }

    /** UserBean JSON (core.md S5); the token only for the user's own login reply. */
    JsonObject userBean(int suid, int viewer, boolean withToken) {
        JsonObject u = users.get(suid);
        JsonObject b = new JsonObject();
        if (u == null) return b;
        b.addProperty("suid", suid);
        if (withToken) b.addProperty("utoken", str(u, "utoken"));
        for (String k : new String[]{"name", "picurl", "bg", "desp"}) b.addProperty(k, str(u, k));
        b.addProperty("icon", u.has("icon") ? str(u, "icon") : str(u, "picurl"));
        b.addProperty("admin", num(u, "admin", 0));
        JsonArray all = new JsonArray();
        for (int f : followeesOf(suid)) all.add(f);
        b.add("all_followees", all);
        b.addProperty("followee_count", all.size());
        b.addProperty("follower_count", followersOf(suid).size());
        b.addProperty("used_msg_id", num(u, "used_msg_id", 0));
        int newest = 0;
        for (JsonObject m : messages) {
            if (num(m, "to", 0) == 0 || num(m, "to", 0) == suid) newest = Math.max(newest, num(m, "id", 0));
        }
        b.addProperty("newest_msg_id", newest);
        b.addProperty("is_followee", viewer > 0 && followeesOf(viewer).contains(suid));
        return b;
    }

    // ---- community ----

    JsonObject post(int id) {
        return find(posts, "id", id);
    }

    /** A post and the post holding the media id, for vid/picid actions. */
    JsonObject[] mediaWithPost(int mediaId) {
        for (JsonObject p : posts) {
            for (JsonElement e : p.getAsJsonArray("media")) {
                if (num(e.getAsJsonObject(), "id", -1) == mediaId) return new JsonObject[]{e.getAsJsonObject(), p};
            }
        }
        return null;
    }

    /** PostBean JSON (core.md S5): the stored post with its author as a UserBean. */
    JsonObject postBean(JsonObject p, int viewer) {
        JsonObject b = p.deepCopy();
        int suid = num(p, "suid", 0);
        JsonObject user = userBean(suid, viewer, false);
        b.remove("suid");
        b.add("user", user);
        if (!b.has("media")) b.add("media", new JsonArray());
        for (JsonElement e : b.getAsJsonArray("media")) {
            JsonObject m = e.getAsJsonObject();
            m.addProperty("suid", suid);
            m.addProperty("uname", str(user, "name"));
            m.addProperty("user_pic_url", str(user, "picurl"));
        }
        for (String k : new String[]{"viewcnt", "cmtcnt", "sharecnt", "prascnt", "disscnt", "censor_status"}) {
            if (!b.has(k)) b.addProperty(k, 0);
        }
        if (!b.has("comment")) b.add("comment", new JsonArray());
        return b;
    }

    void message(int to, int from, String act, int restype, int resId) {
        if (to <= 0 || from <= 0 || to == from) return;
        JsonObject m = new JsonObject();
        m.addProperty("id", nextMsgId++);
        m.addProperty("to", to);
        m.addProperty("cate", 1);
        m.addProperty("act", act);
        m.addProperty("from", from);
        m.addProperty("date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        if (restype > 0) {
            m.addProperty("restype", restype);
            m.addProperty(restype == 7 ? "post" : "media", resId);
        }
        messages.add(m);
    }

    /** Message JSON (core.md S5) with "from" as a UserBean and "res" as the post or the media. */
    JsonObject messageBean(JsonObject m, int viewer) {
        JsonObject b = new JsonObject();
        b.addProperty("id", num(m, "id", 0));
        b.addProperty("date", str(m, "date"));
        b.addProperty("act", str(m, "act"));
        b.addProperty("new", num(m, "id", 0) > num(users.get(viewer), "used_msg_id", 0));
        for (String k : new String[]{"text", "title", "url"}) b.addProperty(k, str(m, k));
        if (m.has("from")) b.add("from", userBean(num(m, "from", 0), viewer, false));
        int restype = num(m, "restype", 0);
        b.addProperty("restype", restype);
        JsonObject post = post(num(m, "post", 0));
        JsonObject[] mp = m.has("media") ? mediaWithPost(num(m, "media", 0)) : null;
        if (restype == 7 && post != null) b.add("res", postBean(post, viewer));
        if (mp != null) b.add("res", mp[0]);
        return b;
    }

    void log(String kind, JsonObject entry) {
        entry.addProperty("kind", kind);
        logs.add(entry);
        if (logs.size() > 500) logs.remove(0);
    }
}
