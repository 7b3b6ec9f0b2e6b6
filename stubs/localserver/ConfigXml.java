// Local stand-in of the app's API server, for development and tests: the getconfig XML
// (<item name=".." attr=".."/> per entry of "config" in server-data.json, read by utils/ServerConfig).
package localserver;

import com.google.gson.JsonObject;

import java.util.Map;

final class ConfigXml {
    private ConfigXml() {
    }

    static String build(DataStore store) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<config>\n");
        for (JsonObject item : DataStore.list(store.root, "config")) {
            sb.append("  <item");
            for (Map.Entry<String, com.google.gson.JsonElement> e : item.entrySet()) {
                sb.append(' ').append(e.getKey()).append("=\"").append(escape(e.getValue().getAsString())).append('"');
            }
            sb.append("/>\n");
        }
        return sb.append("</config>\n").toString();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
