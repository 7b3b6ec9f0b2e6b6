// Local stand-in of the app's API server, for development and tests: request parsing and reply helpers.
package localserver;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Http {
    private Http() {
    }

    /** Splits "a=1&&b=2" (empty parts and a leading '&' are skipped); values are decoded where they can be. */
    static Map<String, String> parse(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null) return map;
        for (String part : s.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            map.put(decode(k), decode(v));
        }
        return map;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s; // the app sends some values raw (upic, vc, ids): keep them as they are
        }
    }

    static int num(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (Exception e) {
            return def;
        }
    }

    static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    static byte[] body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The Host the app used, so that URLs in replies point back at this server. */
    static String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return h != null && !h.isEmpty() ? h : "127.0.0.1:" + ex.getLocalAddress().getPort();
    }

    static void json(HttpExchange ex, JsonElement e) throws IOException {
        text(ex, 200, "application/json; charset=utf-8", e.toString());
    }

    static void text(HttpExchange ex, int code, String type, String s) throws IOException {
        send(ex, code, type, s.replace("{host}", host(ex)).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head || data.length == 0 ? -1 : data.length);
        if (!head && data.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(data);
        }
        ex.close();
    }
}
