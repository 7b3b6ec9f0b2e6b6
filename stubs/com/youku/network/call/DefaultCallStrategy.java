// Stand-in for the video platform SDK's com.youku.network.call.DefaultCallStrategy (small and real): logs the result of a bound call.
package com.youku.network.call;

import com.youku.httpcommunication.HttpLog;
import com.youku.network.NetworkResponse;

public class DefaultCallStrategy implements CallStrategy {
    private BaseCall call;

    @Override
    public void bind(BaseCall call) {
        this.call = call;
    }

    @Override
    public void finish(NetworkResponse result) {
        HttpLog.verbose("YKNetwork", call + " finished: " + result);
    }
}
