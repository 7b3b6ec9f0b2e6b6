/*
 * Holds a single process-wide OkHttpClient. The client is null until init builds it with a 1
 * second connect timeout, 3 second read and write timeouts, connection retry and no response
 * cache, so init must run before any request.
 */
package com.melnodex.duonewslib.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpManager {

    private static class SingletonHolder {
        private static OkHttpManager instance = new OkHttpManager();
    }

    public static OkHttpManager getInstance() {
        return SingletonHolder.instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    private OkHttpClient client;

    public void init() {
        client = new OkHttpClient.Builder().connectTimeout(1L, TimeUnit.SECONDS)
                .readTimeout(3L, TimeUnit.SECONDS)
                .writeTimeout(3L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .cache(null)
                .build();
    }

    private OkHttpManager() {
    }
}
