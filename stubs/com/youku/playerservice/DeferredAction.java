// Stand-in for the video platform SDK's com.youku.playerservice.DeferredAction (small and real): a held step that goes on when proceed() is called.
package com.youku.playerservice;

public interface DeferredAction<T> {
    void proceed();
}
