// Stand-in for the video platform SDK's com.youku.playerservice.RequestFactory (small and real): lets a host supply its own video-info request.
package com.youku.playerservice;

public interface RequestFactory {
    RequestTask createRequest(PlayerParams params);
}
