// Stand-in for the video platform SDK's com.youku.oneplayer.api.IPlayerService (not served; small and real): marks a service kept in PlayerContext.
package com.youku.oneplayer.api;

public interface IPlayerService {
}
