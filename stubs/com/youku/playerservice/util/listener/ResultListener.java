// Stand-in for the video platform SDK's com.youku.playerservice.util.listener.ResultListener (small and real): the answer of an asynchronous step.
package com.youku.playerservice.util.listener;

public interface ResultListener<T> {
    void onSuccess(T result);

    void onFailure(int code, String message);
}
