// Stand-in for the video platform SDK's com.youku.network.call.CallStrategy (small and real): bound to a call before it runs, told when it finishes.
package com.youku.network.call;

import com.youku.network.NetworkResponse;

public interface CallStrategy {
    void bind(BaseCall call);

    void finish(NetworkResponse result);
}
