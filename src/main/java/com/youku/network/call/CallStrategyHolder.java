/*
 * Wraps a call so each request runs between a strategy's bind and finish steps. The constructor
 * picks an MtopCallStrategy for MtopCall instances and a DefaultCallStrategy for all others. Every
 * entry point binds the call before running it. Synchronous runs finish the strategy inline, while
 * asynchronous runs finish it through a ForwardingListener before the caller's listener sees the
 * result.
 */
package com.youku.network.call;

import com.youku.network.NetworkResponse;
import com.youku.network.ResultCallback;

/**
 * call的包装类,根据call的类型选择处理策略
 */
public class CallStrategyHolder {

    private BaseCall caller;//原来的统一调用类

    private CallStrategy strategy;

    public CallStrategyHolder(BaseCall caller) {
        this.caller = caller;
        selectStrategy();
    }

    private void selectStrategy(){
        if(caller instanceof MtopCall){//mtop的方式
            strategy = new MtopCallStrategy();
        }else {
            //okhttp的方式
            strategy = new DefaultCallStrategy();
        }
    }

    public NetworkResponse executeSync() {
        prepare();

        NetworkResponse result = caller.execute();

        finish(result);

        return result;
    }

    public void enqueue(ResultCallback listener) {
        prepare();

        // enqueue returns before the result exists, so the finish step is carried by the
        // forwarding listener instead of being run here.
        caller.enqueue(new ForwardingListener(listener,strategy));//执行请求
    }

    public void enqueueListener(ResultCallback listener){
        prepare();

        caller.enqueueListener(new ForwardingListener(listener,strategy));
    }

    public void prepare(){
        strategy.bind(caller);
    }

    public void finish(NetworkResponse result){
        strategy.finish(result);
    }
}
