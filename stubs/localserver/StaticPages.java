// Local stand-in of the app's API server, for development and tests: the small HTML pages the
// app opens in its web view (privacy policy, rights, service terms, USB copy help, share pages).
package localserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

final class StaticPages implements HttpHandler {
    private final DataStore store;

    StaticPages(DataStore store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = Http.parse(ex.getRequestURI().getRawQuery());
        String title, body;
        if (path.startsWith("/bama/private_policy/")) {
            title = "隐私政策";
            body = "本应用只在提供服务所需的范围内使用您的信息，不会向第三方出售。";
        } else if (path.startsWith("/bama/rights/")) {
            title = "权利声明";
            body = "应用内的视频版权归原作者所有，如有侵权请联系我们删除。";
        } else if (path.startsWith("/bama/service_policy/")) {
            title = "用户服务协议";
            body = "使用本应用即表示您同意遵守本协议及社区规范。";
        } else if (path.startsWith("/bama/apppage/usb_copy.php")) {
            title = "拷贝到U盘";
            body = "1. 用OTG线把U盘接到手机。2. 在下载页选中视频，点“拷贝到U盘”。3. 拷贝完成后即可在电视或音箱上播放。";
        } else if (path.startsWith("/bama/taijishare/")) {
            title = "太极养生";
            body = "一起来学太极。";
        } else if (path.startsWith("/bama/share/")) {
            synchronized (store) {
                JsonObject post = store.post(Http.num(p, "id", 0));
                JsonObject video = store.video(Http.num(p, "ddvid", 0));
                title = "分享";
                body = post != null ? DataStore.str(post, "text") : video != null ? DataStore.str(video, "name") : "内容不存在";
            }
        } else {
            Http.text(ex, 404, "text/plain; charset=utf-8", "not found");
            return;
        }
        Http.text(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>" + ConfigXml.escape(body) + "</p></body></html>");
    }
}
