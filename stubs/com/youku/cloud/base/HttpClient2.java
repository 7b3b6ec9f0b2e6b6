// Stand-in for the video platform SDK's com.youku.cloud.base.HttpClient2 (small and real over
// OkHttp): GETs a URL and answers the handler on the main thread.
package com.youku.cloud.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.youku.cloud.utils.http.async.HttpResponseHandler;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClient2 {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public HttpClient2(Context context) {
    }

    public void get(String url, final HttpResponseHandler handler) {
        handler.onStart();
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            handler.onFailure(0, null, null, new IllegalArgumentException("bad url: " + url));
            return;
        }
        CLIENT.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MAIN.post(() -> handler.onFailure(0, null, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final Map<String, List<String>> headers = response.headers().toMultimap();
                final String body = response.body().string();
                final boolean ok = response.isSuccessful();
                MAIN.post(() -> {
                    if (ok) {
                        handler.onSuccess(code, headers, body);
                    } else {
                        handler.onFailure(code, headers, body, null);
                    }
                });
            }
        });
    }

    public void load(String url, HttpResponseHandler handler) {
        get(url, handler);
    }
}
