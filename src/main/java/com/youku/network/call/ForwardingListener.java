/*
 * Wraps a result callback so that the strategy's finish step runs on each result before the result
 * is forwarded. The finish step still runs when the wrapped callback is null.
 */
package com.youku.network.call;

import com.youku.network.NetworkResponse;
import com.youku.network.ResultCallback;

/**
 * ForwardingListener只是一个拦截器
 *
 */
public class ForwardingListener implements ResultCallback {

    private ResultCallback listener;

    private CallStrategy finisher;

    public ForwardingListener(ResultCallback listener, CallStrategy finisher) {
        this.listener = listener;
        this.finisher = finisher;
    }

    private void dispatch(NetworkResponse result) {
        finisher.finish(result);
    }
    @Override
    public void onResult(NetworkResponse result) {
        //通知策略结束
        dispatch(result);
        //转发给原始回调
        if(listener!=null){
            listener.onResult(result);
        }
    }
}
