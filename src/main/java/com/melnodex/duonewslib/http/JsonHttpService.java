/*
 * Performs a blocking OkHttp GET or POST and reports the body text or a failure to a
 * ResponseListener. Callers set the URL, the parameter maps and the listener first. doGet and
 * doPost then build the query string, and for POST a form-encoded body, with buildParamString.
 * They run the call on the current thread with the shared OkHttpManager client and call onResponse
 * or onFail. If no listener is set, nothing is sent.
 */
package com.melnodex.duonewslib.http;

import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.duonewslib.util.StringUtils2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class JsonHttpService implements HttpRequest {

    private static final String TAG = "JsonHttpService";

    private Map<String, Object> formParams;

    private Map<String, Object> queryParams;

    private ResponseListener listener;

    private String url;

    /**
     * A null map gives "". Entries are joined as key=value with "&", in map iteration order, each
     * key and value URL-encoded as UTF-8. For example, {a=1, b=x&y} gives "a=1&b=x%26y", and a
     * null value gives "key=null".
     */
    private String buildParamString(Map<String, Object> params) {
        if (params == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            try {
                builder.append("&" + URLEncoder.encode(entry.getKey(), "UTF-8") + "=" + URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // The Java platform always supports UTF-8, so this catch is not expected to run;
                // an entry that failed here would simply be left out of the string.
                e.printStackTrace();
            }
        }
        String s = builder.toString();
        if (!StringUtils2.isEmpty(s)) {
            // Strips the & that the loop puts before every entry, e.g. "&a=1&b=2" becomes
            // "a=1&b=2"; an empty builder stays "".
            s = s.substring(1); // remove first &
        }
        DebugLog.debug(TAG, "params String: " + s);
        return s;
    }

    @Override
    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void setFormParams(Map<String, Object> formParams) {
        this.formParams = formParams;
    }

    /**
     * Setting (Java system property) "host:port" of a local stand-in of the news API; when set,
     * requests to the news API go there with the same path.
     */
    public static final String LOCAL_HOST_PROPERTY = "oldboy.news.host";

    @Override
    public void setUrl(String url) {
        // The property is read on each setUrl call, so it must be set before the URL is assigned;
        // an unset or empty value keeps the URL unchanged.
        String local = System.getProperty(LOCAL_HOST_PROPERTY);
        this.url = local == null || local.isEmpty() ? url : url.replace(HttpConstants.BASE_URL, "http://" + local + "/");
    }

    @Override
    public void setQueryParams(Map<String, Object> queryParams) {
        this.queryParams = queryParams;
    }

    @Override
    public void doGet() {
        // Without a listener the result could not be reported, so no request is made at all.
        if (listener == null) {
            return;
        }
        String paramString = buildParamString(queryParams);
        // getClient returns null until OkHttpManager.init has run, so init must come before any
        // request.
        OkHttpClient client = OkHttpManager.getInstance().getClient();
        // The "?" is always appended, so a null or empty param map gives a URL ending in "?".
        String reqUrl = url + "?" + paramString;
        DebugLog.debug(TAG, "doGet: " + reqUrl);
        Request request = new Request.Builder().url(reqUrl).get().build();
        Call call = client.newCall(request);
        try {
            // Blocks the calling thread until a response arrives or the client's timeouts fire; an
            // IOException from here or from reading the body goes to the catch.
            Response response = call.execute();
            // Only a 200 response with a non-empty body reaches onResponse. Other statuses, a
            // missing or empty body, and IOExceptions all report through onFail.
            if (response != null && response.code() == 200) {
                ResponseBody body = response.body();
                if (body != null) {
                    // string() reads the whole body into memory and closes the response, which is
                    // why only the failure path closes it explicitly.
                    String result = body.string();
                    DebugLog.debug(TAG, "doGet: success --- " + result);
                    if (!StringUtils2.isEmpty(result)) {
                        listener.onResponse(result);
                        return;
                    }
                }
            }
            // Closing releases the connection when the body was not consumed, e.g. a 404 or an
            // empty body.
            if (response != null) {
                response.close();
            }
            listener.onFail();
            DebugLog.debug(TAG, "doGet: fail");

        } catch (IOException e) {
            e.printStackTrace();
            listener.onFail();
            DebugLog.debug(TAG, "doGet: request error " + e.getMessage());
        }
    }

    @Override
    public void doPost() {
        if (listener == null) {
            return;
        }
        String paramString = buildParamString(queryParams);
        // A null form map yields an empty body, which is still sent as a POST.
        String formString = buildParamString(formParams);
        OkHttpClient client = OkHttpManager.getInstance().getClient();

        // Query params go in the URL as for GET while form params form the body, e.g. query {t=1}
        // and form {q=a b} send url?t=1 with body q=a+b.
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), formString);
        Call call = client.newCall(
                new Request.Builder()
                        .url(url + "?" + paramString)
                        .post(body)
                        .build()
        );

        try {
            Response response = call.execute();
            // Same status, body and close handling as doGet.
            if (response != null && response.code() == 200) {
                ResponseBody body1 = response.body();
                if (body1 != null) {
                    String result = body1.string();
                    DebugLog.debug(TAG, "doPost: success --- " + result);
                    if (!StringUtils2.isEmpty(result)) {
                        listener.onResponse(result);
                        return;
                    }
                }
            }
            if (response != null) {
                response.close();
            }
            listener.onFail();
            DebugLog.debug(TAG, "doPost: fail");

        } catch (IOException e) {
            e.printStackTrace();
            listener.onFail();
            DebugLog.debug(TAG, "doPost: request error " + e.getMessage());
        }

    }
}
