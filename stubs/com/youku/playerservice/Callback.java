// Stand-in for the video platform SDK's com.youku.playerservice.Callback (small and real): one link of an interceptor chain; it calls chain.proceed() to go on.
package com.youku.playerservice;

public interface Callback<T> {
    void intercept(DeferredAction<T> chain);
}
