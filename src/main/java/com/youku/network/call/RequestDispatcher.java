/*
 * Entry point for issuing a request. setRequest configures the call and wraps it in a
 * CallStrategyHolder. Each execute and enqueue method first checks that NetworkRequest is
 * initialized and answers with a -3001 result instead of running the call when it is not. Once
 * initialized, setRequest must come first, because strategy stays null until it runs.
 */
package com.youku.network.call;

import com.youku.network.NetworkRequest;
import com.youku.network.NetworkResponse;
import com.youku.network.RequestParams;
import com.youku.network.ResultCallback;

public class RequestDispatcher {
    private BaseCall caller;
    private CallStrategyHolder strategy;

    public RequestDispatcher(BaseCall caller) {
        this.caller = caller;
    }

    public void enqueueCallback(ResultCallback listener) {
        NetworkResponse result = checkNetwork();
        if (result != null) {
            if (listener != null) {
                // The rejection reaches the listener synchronously on the calling thread, with no
                // handler involved.
                listener.onResult(result);
            }
        } else {
            strategy.enqueue(listener);
        }
    }

    public void setRequest(RequestParams request) {
        caller.setRequest(request);//设置请求参数
        strategy = new CallStrategyHolder(caller);
    }

    public NetworkResponse executeSync() {
        NetworkResponse result = checkNetwork();
        if (result != null) return result;
        return strategy.executeSync();
    }

    private NetworkResponse checkNetwork() {
        //检查初始化情况
        if (!NetworkRequest.initialized) {
            NetworkResponse result = NetworkResponse.create();
            result.setErrorCode(-3001);
            return result;
        }
        return null;
    }

    public void enqueueListener(ResultCallback listener) {
        NetworkResponse result = checkNetwork();
        if (result != null) {
            if (listener != null) {
                listener.onResult(result);
            }
        } else {
            strategy.enqueueListener(listener);
        }
    }
}
