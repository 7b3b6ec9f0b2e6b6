/*
 * Adapts OkHttp's callback to a ResultCallback. A failure fills the preallocated result with the
 * error and an error code, and a response is converted by the OkHttpConverter. Either result is
 * delivered at most once, posted to the handler when one was given and called directly otherwise.
 */
package com.youku.network.call;

import android.os.Handler;

import com.youku.network.NetworkResponse;
import com.youku.network.ResultCallback;
import com.youku.network.config.ErrorCodeChecker;
import com.youku.network.converter.OkHttpConverter;
import com.youku.network.converter.ResponseConverter;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * okhttp回调
 */
public class OkHttpCallback implements Callback {

    /**
     * Preallocated so that onFailure has an object to fill; onResponse replaces it with the
     * converted response.
     */
    private NetworkResponse result = NetworkResponse.create();

    ResultCallback callback;

    private Handler handler;

    private OkHttpConverter converter;

    private AtomicBoolean completed = new AtomicBoolean(false);

    public OkHttpCallback(ResultCallback callback,ResponseConverter converter) {
        this(null,callback,converter);
    }

    public OkHttpCallback(Handler handler, ResultCallback callback, ResponseConverter converter) {
        this.handler = handler;
        this.callback = callback;
        // Throws ClassCastException for any converter that is not an OkHttpConverter.
        this.converter = (OkHttpConverter) converter;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        //回调失败
        result.setError(e);//error
        //网络异常处理
        ErrorCodeChecker.applyException(result,e,-3004);
        deliver(result);
    }

    @Override
    public void onResponse(Call call, Response response) {
        result = converter.convert(response);

        deliver(result);
    }

    public void deliver(final NetworkResponse response){
        //只回调一次
        if(completed.compareAndSet(false,true)) {
            if (callback != null) {
                //有handler时通过handler回调
                if(handler!=null){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(response);
                        }
                    }) ;
                }else {
                    callback.onResult( response);//回调数据
                }
            }
        }
    }
}
