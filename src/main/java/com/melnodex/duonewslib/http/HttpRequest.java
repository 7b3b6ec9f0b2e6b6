/*
 * Request contract: setters give the URL, parameters and listener before doGet or doPost runs the
 * call and reports to the listener.
 */
package com.melnodex.duonewslib.http;

import java.util.Map;

public interface HttpRequest {

    void setQueryParams(Map<String, Object> params);

    void setFormParams(Map<String, Object> params);

    void setUrl(String url);

    void setListener(ResponseListener listener);

    void doGet();

    void doPost();

}
