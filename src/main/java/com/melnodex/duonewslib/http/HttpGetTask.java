/*
 * Hands its URL, query and form parameters and listener to the HttpRequest it was given, then
 * sends through send, which HttpPostTask overrides to post. Cancelling reaches only the listener;
 * the service itself is not touched here.
 */
package com.melnodex.duonewslib.http;

import java.util.Map;

/**
 * Runs one GET on the pool thread through the given service.
 */
public class HttpGetTask implements IHttpTask {

    private final String url;
    private final Map<String, Object> queryParams;
    private final Map<String, Object> formParams;
    private final HttpRequest service;
    private final ResponseListener listener;

    public HttpGetTask(String url, Map<String, Object> queryParams, Map<String, Object> formParams,
                       HttpRequest service, ResponseListener listener) {
        this.url = url;
        this.queryParams = queryParams;
        this.formParams = formParams;
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The setters must all run before send, because the request is built from whatever the
        // service holds at that moment.
        service.setUrl(url);
        service.setQueryParams(queryParams);
        service.setFormParams(formParams);
        service.setListener(listener);
        send(service);
    }

    /** Sends the request; HttpPostTask posts instead. */
    void send(HttpRequest service) {
        service.doGet();
    }

    @Override
    public void cancel() {
        // Works on the listener only, so a request already under way is not stopped by this code.
        listener.cancel();
    }
}
