/*
 * Receives the raw response text or failure of a JsonHttpService request, and a cancellation.
 */
package com.melnodex.duonewslib.http;

public interface ResponseListener {

    void onFail();

    void onResponse(String response);

    void cancel();

}
