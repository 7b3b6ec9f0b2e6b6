/*
 * OkHttp interceptor that repeats the request after any throwable until maxRetries extra attempts
 * are used. After that it rethrows IOExceptions and wraps any other throwable in an IOException.
 */
package com.youku.network.call;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

final class RetryInterceptor implements Interceptor {

    final OkHttpCall owner;

    /**
     * Shared by every request through this instance and never reset. With maxRetries 2, a request
     * that fails three times makes three attempts and leaves the count at 2, so later failures are
     * thrown at once.
     */
    private int retryCount;
    private int maxRetries;

    public RetryInterceptor(OkHttpCall owner, int maxRetries) {
        this.owner = owner;
        this.maxRetries = maxRetries;
    }

    private Response proceedWithRetry(Interceptor.Chain chain) throws IOException {
        Response response;
        try {
            response = chain.proceed(chain.request());
        }catch (Throwable t){
            if(retryCount>=maxRetries){
                if(t instanceof IOException){
                    throw t;
                }
                throw new IOException("error:"+t.getMessage());
            }else {
                retryCount++;
                response = proceedWithRetry(chain);
            }
        }
        return response;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return proceedWithRetry(chain);
    }

    public int getRetryCount() {
        return retryCount;
    }
}
