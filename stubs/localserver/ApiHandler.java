// Local stand-in of the app's API server, for development and tests: /bama/service/s.php and
// /bama.test/service/s.php, dispatched on type=; catalogue, search and Youku lists here, the
// user and community requests in CommunityApi.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class ApiHandler implements HttpHandler {
    private final DataStore store;
    private final CommunityApi community;

    ApiHandler(DataStore store) {
        this.store = store;
        this.community = new CommunityApi(store);
    }

    /** One request: query (and form) parameters, a JSON body if any, and the logged-in caller. */
    static final class Req {
        Map<String, String> p;
        JsonObject body = new JsonObject();
        int suid;

        int num(String key, int def) {
            return Http.num(p, key, def);
        }

        String str(String key) {
            return Http.str(p, key);
        }

        int ps() {
            int ps = num("ps", num("pc", 20));
            return ps <= 0 ? 20 : Math.min(ps, 100);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.p = Http.parse(ex.getRequestURI().getRawQuery());
            String body = new String(Http.body(ex), StandardCharsets.UTF_8).trim();
            if (body.startsWith("data=")) body = body.substring(5);  // syncJsonPost: "data=<json>" unencoded
            if (body.startsWith("{")) {
                try {
                    r.body = JsonParser.parseString(body).getAsJsonObject();
                } catch (Exception e) {
                    r.body = JsonParser.parseString(Http.decode(body)).getAsJsonObject();
                }
            } else if (!body.isEmpty()) {
                r.p.putAll(Http.parse(body));
            }
            String type = r.str("type");
            if ("getconfig".equals(type)) {
                Http.text(ex, 200, "text/xml; charset=utf-8", ConfigXml.build(store));
                return;
            }
            JsonElement reply;
            synchronized (store) {
                String suid = r.p.containsKey("suid") ? r.str("suid") : DataStore.str(r.body, "suid");
                String token = r.p.containsKey("utoken") ? r.str("utoken") : DataStore.str(r.body, "utoken");
                r.suid = "login".equals(type) ? 0 : store.auth(suid, token);
                reply = content(type, r);
                if (reply == null) reply = community.handle(type, r);
            }
            Http.json(ex, reply);
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject err = new JsonObject();
            err.addProperty("code", 500);
            err.addProperty("msg", String.valueOf(e));
            Http.json(ex, err);
        }
    }

    /** Catalogue requests; null for the types CommunityApi answers. */
    private JsonElement content(String type, Req r) {
        int pg = r.num("pg", 0), ps = r.ps();
        switch (type) {
            case "getcollist": {
                int id = r.num("id", 0);
                boolean known = DataStore.find(store.channels, "id", id) != null;
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : store.collections) {
                    if (!known || DataStore.num(c, "channel", 0) == id) out.add(store.collectionBean(c));
                }
                return page(out, pg, ps);
            }
            case "getlist":
            case "getcoll":
                return videoPage(DataStore.sorted(store.videosOf(r.num("id", 0)), r.num("ishot", 0) == 1), pg, ps);
            case "get_list_v2":
                return videoPage(byNav(store.videosOf(r.num("list_id", 0)), r.num("nav_id", 0)), pg, ps);
            case "get_coll_video":
                return videoPage(byNav(store.videosOf(r.num("coll_id", 0)), r.num("nav_id", 0)), pg, ps);
            case "get_coll_nav": {
                JsonObject c = DataStore.find(store.collections, "id", r.num("id", 0));
                JsonObject o = new JsonObject();
                o.add("nav", c != null && c.has("nav") ? c.get("nav")
                        : JsonParser.parseString("[{\"id\":101,\"name\":\"热门\"},{\"id\":102,\"name\":\"最新\"},{\"id\":105,\"name\":\"精选\"}]"));
                return o;
            }
            case "get_artist": {
                JsonObject o = page(ofColl(store.artists, r.num("id", 0)), pg, ps);
                for (JsonElement e : o.getAsJsonArray("list")) e.getAsJsonObject().remove("coll");
                o.addProperty("curpage", pg);
                return o;
            }
            case "get_artist_video":
                return videoPage(where(store.videos, "artistid", r.num("id", 0)), pg, ps);
            case "get_repertory": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject rep : ofColl(store.repertories, r.num("id", 0))) {
                    JsonObject b = new JsonObject();
                    b.addProperty("repertoryid", DataStore.num(rep, "repertoryid", 0));
                    b.addProperty("name", DataStore.str(rep, "name"));
                    b.add("excerpts", beans(rep.getAsJsonArray("excerpts")));
                    b.add("full", beans(rep.getAsJsonArray("full")));
                    out.add(b);
                }
                JsonObject o = page(out, pg, ps);
                o.add("nav", JsonParser.parseString("[{\"id\":121,\"name\":\"全剧\"},{\"id\":122,\"name\":\"选段\"}]"));
                return o;
            }
            case "get_repertory_video": {
                JsonObject rep = DataStore.find(store.repertories, "repertoryid", r.num("repertory_id", 0));
                JsonArray ids = new JsonArray();
                if (rep != null && r.num("nav_id", 0) != 121) ids.addAll(rep.getAsJsonArray("excerpts"));
                if (rep != null && r.num("nav_id", 0) != 122) ids.addAll(rep.getAsJsonArray("full"));
                List<JsonObject> vs = new ArrayList<>();
                for (JsonElement e : ids) vs.add(store.video(e.getAsInt()));
                vs.removeAll(Collections.singleton(null));
                return videoPage(vs, pg, ps);
            }
            case "getDanceList": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject d : store.dances) {
                    JsonObject b = d.deepCopy();
                    b.addProperty("video_cnt", where(store.videos, "danceid", DataStore.num(d, "id", 0)).size());
                    JsonObject audio = store.video(DataStore.num(d, "audio", 0));
                    b.add("audio", audio == null ? new JsonObject() : store.videoBean(audio));
                    b.getAsJsonObject("audio").addProperty("restype", 2);
                    out.add(b);
                }
                Collections.sort(out, (a, b) -> DataStore.str(a, "pinyin").compareTo(DataStore.str(b, "pinyin")));
                return page(out, pg, ps);
            }
            case "getDanceDetail":
                return videoPage(where(store.videos, "danceid", r.num("dcid", 0)), pg, ps);
            case "search":
            case "ddsearch":
                return search(type, r.str("keyword").trim(), pg, ps);
            case "gethotkey": {
                List<String> keys = new ArrayList<>(store.hotkeys.keySet());
                Collections.sort(keys, (a, b) -> store.hotkeys.get(b) - store.hotkeys.get(a));
                List<JsonElement> out = new ArrayList<>();
                for (String k : keys) out.add(new com.google.gson.JsonPrimitive(k));
                return page(out, pg, ps);
            }
            case "get_test_list": {
                List<JsonObject> vs = DataStore.sorted(store.videos, false);
                return videoPage(r.num("id", 1) == 2 ? where(vs, "collectionid", 0) : vs, pg, ps);
            }
            case "get_youku_channel_list": {
                JsonObject o = new JsonObject();
                JsonArray a = new JsonArray();
                for (JsonObject c : store.ykChannels) a.add(c);
                o.add("result", a);
                return o;
            }
            case "get_youku_feed_list":
                return ykPage(ykWhere("channel_key", r.str("channel_key"), null), pg - 1, ps);   // Youku pages count from 1
            case "get_youku_recomment_list": {
                List<JsonObject> same = ykWhere("vid", r.str("vid"), null);
                String key = same.isEmpty() ? null : DataStore.str(same.get(0), "channel_key");
                return ykPage(ykWhere("channel_key", key, r.str("vid")), pg - 1, ps);
            }
            default:
                return null;
        }
    }

    static <T extends JsonElement> JsonObject page(List<T> items, int pg, int ps) {
        JsonObject o = new JsonObject();
        JsonArray a = new JsonArray();
        int from = Math.max(pg, 0) * ps;
        for (int i = from; i < items.size() && i < from + ps; i++) a.add(items.get(i));
        o.add("list", a);
        o.addProperty("hasmore", from + ps < items.size() ? 1 : 0);
        return o;
    }

    private JsonObject videoPage(List<JsonObject> vs, int pg, int ps) {
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject v : vs) beans.add(store.videoBean(v));
        return page(beans, pg, ps);
    }

    private JsonArray beans(JsonArray ids) {
        JsonArray a = new JsonArray();
        if (ids != null) {
            for (JsonElement e : ids) {
                JsonObject v = store.video(e.getAsInt());
                if (v != null) a.add(store.videoBean(v));
            }
        }
        return a;
    }

    private static List<JsonObject> where(List<JsonObject> items, String key, int value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) if (DataStore.num(o, key, 0) == value) out.add(o);
        return out;
    }

    /** Items of a collection; all of them when the id has none (id 0 from the app's list screens). */
    private static List<JsonObject> ofColl(List<JsonObject> items, int coll) {
        List<JsonObject> out = where(items, "coll", coll);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject o : out.isEmpty() ? items : out) all.add(o.deepCopy());
        return all;
    }

    /** 101 hot, 102 new, other nav ids: the videos tagged with that nav id, newest first. */
    private static List<JsonObject> byNav(List<JsonObject> vs, int nav) {
        if (nav == 101 || nav == 102) return DataStore.sorted(vs, nav == 101);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : DataStore.sorted(vs, false)) {
            if (v.has("nav") && v.getAsJsonArray("nav").contains(new com.google.gson.JsonPrimitive(nav))) out.add(v);
        }
        return out;
    }

    /** search: collections and videos; ddsearch: this server's own videos only. */
    private JsonObject search(String type, String key, int pg, int ps) {
        if (!key.isEmpty() && pg == 0) {
            Integer n = store.hotkeys.get(key);
            store.hotkeys.put(key, n == null ? 1 : n + 1);
        }
        String k = key.toLowerCase();
        List<JsonObject> out = new ArrayList<>();
        if ("search".equals(type)) {
            for (JsonObject c : store.collections) {
                if (matches(k, c, "name", "tags")) out.add(store.collectionBean(c));
            }
        }
        for (JsonObject v : DataStore.sorted(store.videos, true)) {
            JsonObject b = store.videoBean(v);
            if (matches(k, b, "name", "artist", "album", "tags")) out.add(b);
        }
        return page(out, pg, ps);
    }

    private static boolean matches(String key, JsonObject o, String... fields) {
        if (key.isEmpty()) return false;
        for (String f : fields) if (DataStore.str(o, f).toLowerCase().contains(key)) return true;
        return false;
    }

    private List<JsonObject> ykWhere(String key, String value, String exceptVid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : store.ykFeeds) {
            if ((value == null || value.equals(DataStore.str(f, key))) && !DataStore.str(f, "vid").equals(exceptVid)) out.add(f);
        }
        return out;
    }

    /** YoukuComponents (core.md S5): {result:{hasNext, components:[{template, itemResult}]}}. */
    private static JsonObject ykPage(List<JsonObject> feeds, int pg, int ps) {
        List<JsonObject> comps = new ArrayList<>();
        for (JsonObject f : feeds) {
            String vid = DataStore.str(f, "vid");
            JsonObject c = JsonParser.parseString("{\"template\":{\"type\":\"video\"},\"itemResult\":{\"uploader\":{},"
                    + "\"preview\":{},\"poster\":{\"cover\":{}},\"action\":{}}}").getAsJsonObject();
            JsonObject item = c.getAsJsonObject("itemResult");
            item.addProperty("title", DataStore.str(f, "title"));
            item.getAsJsonObject("uploader").addProperty("name", DataStore.str(f, "uploader"));
            item.getAsJsonObject("uploader").addProperty("icon", "http://{host}/media/yku.jpg");
            item.getAsJsonObject("preview").addProperty("vid", vid);
            item.getAsJsonObject("preview").addProperty("duration", DataStore.num(f, "duration", 0));
            item.getAsJsonObject("poster").getAsJsonObject("cover").addProperty("url", "http://{host}/media/" + vid + ".jpg");
            item.getAsJsonObject("action").addProperty("trackInfo", "vid=" + vid);
            if (f.has("ad")) {   // an ad item: its bid as the data file gives it
                c.getAsJsonObject("template").addProperty("type", "ad");
                JsonObject bid = new JsonObject();
                bid.add("native", f.get("ad"));
                item.add("bid", bid);
            }
            comps.add(c);
        }
        JsonObject p = page(comps, pg, ps);
        JsonObject result = new JsonObject();
        result.addProperty("hasNext", p.get("hasmore").getAsInt() == 1);
        result.add("components", p.get("list"));
        JsonObject o = new JsonObject();
        o.add("result", result);
        return o;
    }
}
