// Stand-in for the video platform SDK's com.youku.network.NetworkRequest (small and real): one request built by NetworkRequestBuilder; prepare hands the params to its call.
package com.youku.network;

import com.youku.network.call.BaseCall;
import com.youku.network.call.RequestDispatcher;

public class NetworkRequest {
    // the fragment has no init step, so the library counts as initialized
    public static boolean initialized = true;

    private RequestParams params;
    private BaseCall call;
    private RequestDispatcher dispatcher;

    public void setParams(RequestParams params) {
        this.params = params;
    }

    public void setCall(BaseCall call) {
        this.call = call;
    }

    public void prepare() {
        dispatcher = new RequestDispatcher(call);
        dispatcher.setRequest(params);
    }
}
