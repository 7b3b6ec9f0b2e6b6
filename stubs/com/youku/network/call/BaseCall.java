// Stand-in for the video platform SDK's com.youku.network.call.BaseCall (small and real): the base of the OkHttp/MTOP/network-SDK calls.
package com.youku.network.call;

import android.os.Handler;

import com.youku.network.NetworkResponse;
import com.youku.network.RequestParams;
import com.youku.network.ResultCallback;
import com.youku.network.converter.ResponseConverter;

public abstract class BaseCall {
    protected RequestParams requestParams;
    protected Handler callbackHandler;
    protected ResponseConverter converter;

    public abstract void setRequest(RequestParams request);

    public abstract NetworkResponse execute();

    public abstract void enqueue(ResultCallback callback);

    public abstract void enqueueListener(ResultCallback listener);

    public abstract void cancel();
}
