// Stand-in for the video platform SDK's com.youku.network.converter.OkHttpConverter (small and real): RequestParams -> okhttp3.Request, okhttp3.Response -> NetworkResponse.
package com.youku.network.converter;

import com.youku.httpcommunication.HttpUtils;
import com.youku.network.NetworkResponse;
import com.youku.network.RequestParams;
import com.youku.network.config.ErrorCodeChecker;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpConverter implements ResponseConverter<Response> {

    public Request buildRequest(RequestParams params) {
        String url = params.getUrl();
        String query = HttpUtils.buildQueryString(params.getParams(), params.getCharset());
        if (!query.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        Request.Builder builder = new Request.Builder().url(url);
        if ("POST".equalsIgnoreCase(params.getHttpMethod())) {
            builder.post(RequestBody.create(
                    MediaType.parse("application/json; charset=" + params.getCharset()), params.getJsonBody()));
        }
        return builder.build();
    }

    @Override
    public NetworkResponse convert(Response response) {
        NetworkResponse result = NetworkResponse.create();
        try {
            result.setResponseCode(response.code());
            result.setDescription(response.message());
            result.setResponseHeaders(response.headers().toMultimap());
            result.setData(response.body() != null ? response.body().bytes() : null);
        } catch (IOException e) {
            result.setError(e);
            ErrorCodeChecker.applyException(result, e, -3005);
        } finally {
            response.close();
        }
        return result;
    }
}
