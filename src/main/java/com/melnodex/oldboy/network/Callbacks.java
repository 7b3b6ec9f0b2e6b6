package com.melnodex.oldboy.network;

import com.melnodex.oldboy.base.http.HttpResponse2;

/**
 * Callbacks of DuoHttpRequest. Unless the request is synchronous they run on the main thread.
 */
public class Callbacks {

    /**
     * The network result: onStart before the request is sent, onSuccess with the parsed body.
     */
    public interface ResponseCallback<T> {
        void onStart();

        void onSuccess(T data);
    }

    /**
     * Data read from the disk cache, delivered before the network result.
     */
    public interface JsonSuccessCallback<T> {
        void onSuccess(T data);
    }

    /**
     * The request failed after its retries, or its body did not parse.
     */
    public interface ErrorCallback {
        void onError(HttpResponse2 response);
    }
}
