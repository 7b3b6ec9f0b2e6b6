// Local stand-in of the app's API server, for development and tests: the log URL /logs/log.php,
// where the feedback screen posts act=fb&data=<json>; entries are kept in memory.
package localserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class LogHandler implements HttpHandler {
    private final DataStore store;

    LogHandler(DataStore store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = Http.parse(ex.getRequestURI().getRawQuery());
        p.putAll(Http.parse(new String(Http.body(ex), StandardCharsets.UTF_8)));
        JsonObject entry;
        try {
            entry = JsonParser.parseString(Http.str(p, "data")).getAsJsonObject();
        } catch (Exception e) {
            entry = new JsonObject();
            entry.addProperty("data", Http.str(p, "data"));
        }
        String act = Http.str(p, "act");
        if ("fb".equals(act) && DataStore.str(entry, "Msg").trim().isEmpty()) {
            Http.json(ex, CommunityApi.reply(1, "反馈内容为空", null));
            return;
        }
        synchronized (store) {
            store.log("fb".equals(act) ? "feedback" : "log_" + act, entry);
        }
        Http.json(ex, CommunityApi.reply(0, "fb".equals(act) ? "感谢您的反馈" : "", null));
    }
}
