// Stand-in for the video platform SDK's com.youku.network.url.UrlBuilder (small and real): joins a base URL and a path with one '/'.
package com.youku.network.url;

public class UrlBuilder {
    public static String build(String baseUrl, String path) {
        if (baseUrl == null || baseUrl.isEmpty()) {
            return path;
        }
        String base = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        return base + (path.startsWith("/") ? path : "/" + path);
    }
}
