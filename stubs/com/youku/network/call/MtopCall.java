// Stand-in for the video platform SDK's com.youku.network.call.MtopCall (the vendor's MTOP gateway, not served): every request fails with the setup error -3006.
package com.youku.network.call;

import com.youku.network.NetworkResponse;
import com.youku.network.RequestParams;
import com.youku.network.ResultCallback;

public class MtopCall extends BaseCall {
    private NetworkResponse failure() {
        NetworkResponse result = NetworkResponse.create();
        result.setError(new UnsupportedOperationException("MTOP is not available"));
        result.setErrorCode(-3006);
        return result;
    }

    @Override
    public void setRequest(RequestParams request) {
        this.requestParams = request;
    }

    @Override
    public NetworkResponse execute() {
        return failure();
    }

    @Override
    public void enqueue(ResultCallback callback) {
        if (callback != null) callback.onResult(failure());
    }

    @Override
    public void enqueueListener(ResultCallback listener) {
        enqueue(listener);
    }

    @Override
    public void cancel() {
    }
}
