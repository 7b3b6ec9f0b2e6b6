package com.melnodex.duonewslib.http;

import java.util.Map;

/**
 * Runs one POST on the pool thread through the given service.
 */
public class HttpPostTask extends HttpGetTask {

    public HttpPostTask(String url, Map<String, Object> queryParams, Map<String, Object> formParams,
                        HttpRequest service, ResponseListener listener) {
        super(url, queryParams, formParams, service, listener);
    }

    @Override
    void send(HttpRequest service) {
        service.doPost();
    }
}
