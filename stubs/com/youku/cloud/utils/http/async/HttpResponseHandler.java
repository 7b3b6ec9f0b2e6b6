// Stand-in for the video platform SDK's com.youku.cloud.utils.http.async.HttpResponseHandler (the
// SDK is not served): the answer of one of its HTTP requests (headers as name -> values).
package com.youku.cloud.utils.http.async;

import java.util.List;
import java.util.Map;

public abstract class HttpResponseHandler {
    public void onStart() {
    }

    public abstract void onSuccess(int statusCode, Map<String, List<String>> headers, String body);

    public abstract void onFailure(int statusCode, Map<String, List<String>> headers, String body, Throwable error);

    public void onCancel() {
    }
}
