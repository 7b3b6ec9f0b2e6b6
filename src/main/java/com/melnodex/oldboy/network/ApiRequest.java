package com.melnodex.oldboy.network;

/**
 * One API request as ApiUrls builds it: the full URL (with the common parameters) and, for
 * responses worth caching, the URL without them as body, which is the request's cache key.
 */
public class ApiRequest {
    /**
     * Cached responses stay valid for a day; the mode is passed along to the cache as is.
     */
    private static final int CACHE_TIME = 24 * 60 * 60;
    private static final int CACHE_MODE = 0;

    private String url;
    private String body = "";
    private String referer;
    private int connectTimeout;
    private int readTimeout;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * Empty for requests that are not cached.
     */
    public String getCacheKey() {
        return body;
    }

    /**
     * All API responses share one group of the cache.
     */
    public String getCacheGroup() {
        return "";
    }

    public int getCacheTime() {
        return CACHE_TIME;
    }

    public int getCacheMode() {
        return CACHE_MODE;
    }
}
