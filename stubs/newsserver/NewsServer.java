// Local stand-in of the news feed API the news library (com.melnodex.duonewslib) calls, for
// development and tests. Listens on 127.0.0.1 only and answers, from news-data.json:
//   POST /access_token/register/device/v2/  a new access token
//   GET  /data/stream/v3/?access_token&category  the next page of the category's feed (ret 1 for an
//        unknown token, as the real API does for an expired one)
//   GET  /data/stream/search/v1/?access_token&keyword&offset&count  articles whose title, abstract
//        or source hold the keyword
//   GET  /a/<group_id>  the article page;  GET /img/<name>  a plain generated cover image
// Run: java -cp <classes>:<gson.jar> newsserver.NewsServer [port]   (default port 8766); the app
// is pointed at it with the system property oldboy.news.host=127.0.0.1:<port>.
package newsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class NewsServer {
    static final String RESOURCE = "/newsserver/news-data.json";

    private HttpServer server;
    private ExecutorService executor;
    private JsonObject data;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    /** Next page of each token's feed per category. */
    private final Map<String, Integer> cursors = new ConcurrentHashMap<>();

    /** Starts the server on the port given (0 = any free port) and returns the bound port. */
    public int start(int port) throws Exception {
        data = load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/access_token/register/device/v2/", safe(this::token));
        server.createContext("/data/stream/v3/", safe(this::feed));
        server.createContext("/data/stream/search/v1/", safe(this::search));
        server.createContext("/a/", safe(this::article));
        server.createContext("/img/", safe(this::image));
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** Forgets the tokens given out, as when they expire. */
    public void expireTokens() {
        tokens.clear();
    }

    public static void main(String[] args) throws Exception {
        int port = new NewsServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8766);
        System.out.println("local news server on http://127.0.0.1:" + port + "/  (-Doldboy.news.host=127.0.0.1:" + port + ")");
        Thread.currentThread().join();
    }

    private void token(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "text/plain", new byte[0]);
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        JsonObject d = new JsonObject();
        d.addProperty("access_token", token);
        d.addProperty("expires_in", 90 * 24 * 3600);
        json(ex, reply(0, d));
    }

    private void feed(HttpExchange ex) throws IOException {
        Map<String, String> p = query(ex);
        String token = p.get("access_token");
        if (token == null || !tokens.contains(token)) {
            json(ex, reply(1, null));
            return;
        }
        String category = p.containsKey("category") ? p.get("category") : "__all__";
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if ("__all__".equals(category) || category.equals(a.get("category").getAsString())) {
                items.add(a);
            }
        }
        int size = data.get("page_size").getAsInt();
        String key = token + "/" + category;
        int page = cursors.getOrDefault(key, 0);
        int from = Math.min(page * size, items.size());
        int to = Math.min(from + size, items.size());
        boolean hasMore = to < items.size();
        // After the last page the feed starts over.
        cursors.put(key, hasMore ? page + 1 : 0);
        JsonArray list = new JsonArray();
        for (JsonObject a : items.subList(from, to)) {
            list.add(article(a, false));
        }
        JsonObject r = reply(0, list);
        r.addProperty("has_more", hasMore);
        json(ex, r);
    }

    private void search(HttpExchange ex) throws IOException {
        Map<String, String> p = query(ex);
        String token = p.get("access_token");
        if (token == null || !tokens.contains(token)) {
            json(ex, reply(1, null));
            return;
        }
        String keyword = p.containsKey("keyword") ? p.get("keyword").trim().toLowerCase() : "";
        int offset = num(p.get("offset"), 0);
        int count = num(p.get("count"), 20);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            String text = (a.get("title").getAsString() + " " + a.get("abstract").getAsString() + " "
                    + a.get("source").getAsString()).toLowerCase();
            if (!keyword.isEmpty() && text.contains(keyword)) {
                found.add(a);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + count; i++) {
            list.add(article(found.get(i), true));
        }
        json(ex, reply(0, list));
    }

    private void article(HttpExchange ex) throws IOException {
        String id = ex.getRequestURI().getPath().substring("/a/".length()).replace("/", "");
        for (JsonElement e : data.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("group_id").getAsString().equals(id)) {
                String html = "<html><head><meta charset=\"utf-8\"><title>" + a.get("title").getAsString()
                        + "</title></head><body><h2>" + a.get("title").getAsString() + "</h2><p>"
                        + a.get("source").getAsString() + "</p><p>" + a.get("abstract").getAsString()
                        + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(ex, 404, "text/plain", new byte[0]);
    }

    /** A solid 160x100 PNG whose colour follows the name. */
    private void image(HttpExchange ex) throws IOException {
        BufferedImage img = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(Color.HSBtoRGB((ex.getRequestURI().getPath().hashCode() & 0xff) / 255f, 0.4f, 0.9f));
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 100; y++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    /**
     * An article in the reply shape: the feed's cover_image_list is a list, a search result's one
     * image; publish_time is now less age_minutes; {host} URLs point back at this server.
     */
    private JsonObject article(JsonObject a, boolean searchShape) {
        JsonObject o = a.deepCopy();
        o.remove("category");
        o.remove("age_minutes");
        o.addProperty("publish_time", System.currentTimeMillis() / 1000 - a.get("age_minutes").getAsInt() * 60L);
        String id = a.get("group_id").getAsString();
        o.addProperty("article_url", "http://{host}/a/" + id);
        o.addProperty("share_url", "http://{host}/a/" + id);
        int images = a.get("cover_mode").getAsInt() == 2 ? 3 : 1;
        JsonArray covers = new JsonArray();
        for (int i = 0; i < images; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("url", "http://{host}/img/" + id + "_" + i + ".png");
            covers.add(c);
        }
        o.add("cover_image_list", searchShape ? covers.get(0) : covers);
        return o;
    }

    private static JsonObject reply(int ret, JsonElement d) {
        JsonObject r = new JsonObject();
        r.addProperty("ret", ret);
        r.addProperty("msg", ret == 0 ? "success" : "access_token expired");
        if (d != null) {
            r.add("data", d);
        }
        return r;
    }

    private static JsonObject load() throws Exception {
        InputStream in = NewsServer.class.getResourceAsStream(RESOURCE);
        if (in == null) {
            File f = new File("stubs/newsserver/news-data.json");
            in = Files.newInputStream((f.isFile() ? f : new File("news-data.json")).toPath());
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> map = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) {
            return map;
        }
        for (String part : q.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                try {
                    map.put(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
                } catch (Exception e) {
                    map.put(part.substring(0, eq), part.substring(eq + 1));
                }
            }
        }
        return map;
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static void json(HttpExchange ex, JsonObject o) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        String s = o.toString().replace("{host}", host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        send(ex, 200, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
        }
        ex.close();
    }

    private interface Handler {
        void handle(HttpExchange ex) throws IOException;
    }

    /** A failing handler answers 500 rather than leaving the request open. */
    private static HttpHandler safe(Handler h) {
        return ex -> {
            try {
                h.handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", new byte[0]);
            }
        };
    }
}
