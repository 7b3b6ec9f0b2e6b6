// Local stand-in of the video platform's video-info service, for development and tests:
// GET /ups/get.json?vid=... answers the VideoInfo JSON of a Youku feed vid from server-data.json
// (title and duration from youku.feeds, streams and segments from youku.videoinfo, segment URLs on
// this server's /media/, each stream's m3u8_url its playlist at /ups/m3u8); a vid it doesn't hold gets
// 404 and an error JSON. GET /ups/m3u8?vid=...&type=... answers the HLS playlist of that stream's segments.
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

final class UpsHandler implements HttpHandler {
    private static final String JSON = "application/json; charset=utf-8";
    private final DataStore store;

    UpsHandler(DataStore store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String vid = Http.str(Http.parse(ex.getRequestURI().getRawQuery()), "vid");
        JsonElement streams = store.ykVideoInfo.get(vid);
        JsonObject feed = null;
        for (JsonObject f : store.ykFeeds) if (vid.equals(DataStore.str(f, "vid"))) feed = f;
        if (feed == null || streams == null) {
            Http.text(ex, 404, JSON, "{\"error\":{\"code\":-2002,\"note\":\"video not found\"}}");
            return;
        }
        if (ex.getRequestURI().getPath().startsWith("/ups/m3u8")) {
            playlist(ex, streams, Http.str(Http.parse(ex.getRequestURI().getRawQuery()), "type"));
            return;
        }
        streams = streams.deepCopy();
        for (JsonElement st : streams.getAsJsonArray()) {
            st.getAsJsonObject().addProperty("m3u8_url", "http://{host}/ups/m3u8?vid=" + vid + "&type="
                    + DataStore.str(st.getAsJsonObject(), "stream_type"));
        }
        JsonObject video = new JsonObject(), show = new JsonObject(), ups = new JsonObject(), info = new JsonObject();
        video.addProperty("encodeid", vid);
        video.addProperty("title", DataStore.str(feed, "title"));
        video.addProperty("seconds", DataStore.num(feed, "duration", 0));
        video.addProperty("logo", "http://{host}/media/" + vid + ".jpg");
        show.addProperty("encodeid", vid);
        show.addProperty("title", DataStore.str(feed, "title"));
        ups.addProperty("psid", Long.toHexString(System.nanoTime()));
        info.add("ups", ups);
        info.add("show", show);
        info.add("video", video);
        info.add("stream", streams);
        Http.text(ex, 200, JSON, info.toString());
    }

    private static void playlist(HttpExchange ex, JsonElement streams, String type) throws IOException {
        for (JsonElement st : streams.getAsJsonArray()) {
            if (!type.equals(DataStore.str(st.getAsJsonObject(), "stream_type"))) continue;
            StringBuilder body = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n");
            int longest = 0;
            StringBuilder segs = new StringBuilder();
            for (JsonElement seg : st.getAsJsonObject().getAsJsonArray("segs")) {
                int seconds = DataStore.num(seg.getAsJsonObject(), "total_milliseconds_video", 0) / 1000;
                longest = Math.max(longest, seconds);
                segs.append("#EXTINF:").append(seconds).append(",\n").append(DataStore.str(seg.getAsJsonObject(), "cdn_url"))
                        .append('\n');
            }
            body.append("#EXT-X-TARGETDURATION:").append(longest).append('\n').append(segs).append("#EXT-X-ENDLIST\n");
            Http.text(ex, 200, "application/vnd.apple.mpegurl", body.toString());
            return;
        }
        Http.text(ex, 404, JSON, "{\"error\":{\"code\":-2002,\"note\":\"stream not found\"}}");
    }
}
