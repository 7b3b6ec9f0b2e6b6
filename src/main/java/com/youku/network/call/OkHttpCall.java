/*
 * Runs requests through OkHttp clients derived per request from one shared base client. setRequest
 * builds the client with the request's timeouts, an optional retry interceptor and a DNS resolver,
 * then builds the OkHttp Request. execute runs the request synchronously, while enqueue and
 * enqueueListener run it asynchronously and arm a cancel timer. presetResult short-circuits all
 * three paths until a successful setRequest clears it.
 */
package com.youku.network.call;

import android.os.Handler;
import android.text.TextUtils;

import anet.channel.status.NetworkStatusHelper;

import com.youku.network.NetworkResponse;
import com.youku.network.RequestParams;
import com.youku.network.ResultCallback;
import com.youku.network.RetryScheduler;
import com.youku.network.config.ErrorCodeChecker;
import com.youku.network.converter.OkHttpConverter;
import com.youku.network.settings.RetrySettings;
import com.youku.network.url.UrlBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * okhttp封装
 */
public class OkHttpCall extends BaseCall {

    /**
     * newBuilder in setRequest derives per-request clients from this client, and those clients
     * reuse its connection pool and dispatcher.
     */
    private static OkHttpClient CLIENT = new OkHttpClient();/*okhttp调用*/

    private NetworkResponse result = NetworkResponse.create();

    private Call call;//当前需要执行的okhttp call

    private OkHttpClient httpClient;//okhttp客户端

    private Request request;//请求数据

    private RetryInterceptor retryInterceptor;

    /**
     * Holds a -3006 setup failure or a -3018 no-network result. While non-null, it is returned
     * without any network call.
     */
    private NetworkResponse presetResult;

    @Override
    public void enqueue(ResultCallback callback) {
        if(presetResult!=null) {
            // A cached result is posted through callbackHandler, as is the first -3018 result below.
            deliverResult(callbackHandler,callback,presetResult);
            return;
        }

        // The -3018 result is stored, not just delivered, so later enqueue and execute calls keep
        // returning it until setRequest runs again, even if connectivity comes back.
        if(!NetworkStatusHelper.j()){
            presetResult = NetworkResponse.create();
            presetResult.setErrorCode(-3018);
            deliverResult(callbackHandler,callback,presetResult);
            return;
        }

        call = httpClient.newCall(request);//okhttp call
        // The callback posts results to callbackHandler, the same handler used for preset results
        // above.
        OkHttpCallback httpCallback = new OkHttpCallback(callbackHandler,callback,converter);//构造一个回调
        call.enqueue(httpCallback);

        // Runs after the call is enqueued so that cancel finds this call in the field.
        scheduleRetry(httpCallback);
    }

    @Override
    public void setRequest(RequestParams request) {
        this.requestParams = request;
        try {
            OkHttpClient.Builder builder = CLIENT.newBuilder()
                    .connectTimeout(request.getConnectTimeoutValue(), TimeUnit.MILLISECONDS)/*超时链接时间*/
                    .readTimeout(request.getReadTimeout(), TimeUnit.MILLISECONDS)/*超时获取数据时间*/
                    .followSslRedirects(request.getUseCache())
                    .retryOnConnectionFailure(false);

            // Only a positive count installs the interceptor. OkHttp's own connection-failure
            // retry is switched off above, so this interceptor alone does the retrying.
            if(request.getRetryCount() > 0) {
                retryInterceptor = new RetryInterceptor(OkHttpCall.this,request.getRetryCount());
                builder.addInterceptor(retryInterceptor);
            }

            // Without both a host and a path, system DNS resolves the URL's own host. With both,
            // the path is joined to the URL and HostLookup resolves every name to the configured
            // host.
            if (TextUtils.isEmpty(request.getHost()) || TextUtils.isEmpty(request.getPath())) {
                builder.dns(new SystemDns(OkHttpCall.this));
            }else{
                request.setUrl(UrlBuilder.build(request.getUrl(), request.getPath()));
                builder.dns(new HostLookup(OkHttpCall.this, request));
            }

            httpClient = builder.build();
            // The converter is set first because the Request is built through it; execute and the
            // callbacks later convert responses with this same converter.
            converter = new OkHttpConverter();
            this.request = ((OkHttpConverter)converter).buildRequest(request);
            //清除错误信息
            presetResult = null;
        }catch (Exception e){
            e.printStackTrace();
            // A build failure is kept as a -3006 result carrying the exception, and every later
            // execute or enqueue returns it without a network call.
            presetResult = NetworkResponse.create();
            presetResult.setError(e);
            presetResult.setErrorCode(-3006);
        }
    }

    /**
     * 执行操作
     */
    @Override
    public NetworkResponse execute() {
        if(presetResult!=null) return presetResult;

        NetworkResponse result ;
        try {
            call = httpClient.newCall(request);//okhttp call
            // Only IOException is caught here, so any other exception thrown by the call or the
            // converter reaches the caller.
            result =converter.convert(call.execute());
        } catch (IOException e) {
            e.printStackTrace();
            result = NetworkResponse.create();//创建回调结果
            result.setError(e);//设置错误
            //网络异常处理
            ErrorCodeChecker.applyException(result,e,-3005);
        }
        return result;
    }

    @Override
    public void enqueueListener(ResultCallback listener) {
        if(presetResult!=null) {
            // Unlike enqueue, no handler is used here. The listener runs on the calling thread for
            // preset results, and on OkHttp's callback thread for network results.
            deliverResult(null,listener,presetResult);
            return;
        }

        if(!NetworkStatusHelper.j()){
            presetResult = NetworkResponse.create();
            presetResult.setErrorCode(-3018);
            deliverResult(null,listener,presetResult);
            return;
        }

        call = httpClient.newCall(request);//okhttp call
        OkHttpCallback httpCallback = new OkHttpCallback(listener,converter);
        call.enqueue(httpCallback);

        scheduleRetry(httpCallback);
    }

    private void scheduleRetry(OkHttpCallback httpCallback) {
        if(RetrySettings.isEnabled()) {
            // The deadline covers every attempt. For a 10000 ms read timeout and 2 retries it is
            // 10000 * 3 = 30000 ms, after which cancel stops the call. A zero or negative product
            // schedules nothing.
            int maxTimeOut = requestParams.getReadTimeout()*(requestParams.getRetryCount()+1) ;
            if(maxTimeOut>0){
                RetryScheduler.getScheduler().schedule(new Runnable() {
                    @Override
                    public void run() {
                        //超过最长等待时间后取消请求
                        cancel();
                    }
                },maxTimeOut, TimeUnit.MILLISECONDS);
            }
        }
    }

    @Override
    public void cancel() {
        // call is null until a request has been issued. Cancel errors are swallowed so that the
        // timer task never throws.
        if (call != null) {
            try {
                call.cancel();
            } catch (Throwable t) {
            }
        }
    }

    public int getRetryCount(){
        // Returns the retries made so far, or 0 when no retry interceptor was installed.
        return retryInterceptor!=null? retryInterceptor.getRetryCount():0;
    }

    /**
     * Posts to the handler when one is given and otherwise calls back on the current thread; a
     * null callback drops the result.
     */
    private void deliverResult(Handler handler, final ResultCallback callback, final NetworkResponse response){
        if(callback!=null) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(response);
                    }
                });
            } else {
                callback.onResult(response);
            }
        }
    }
}
