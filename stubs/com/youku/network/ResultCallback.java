// Stand-in for the video platform SDK's com.youku.network.ResultCallback (small and real): receives the result of a request.
package com.youku.network;

public interface ResultCallback {
    void onResult(NetworkResponse response);
}
