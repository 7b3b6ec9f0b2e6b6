/*
 * Turns raw response text into a bean and delivers the outcome to an HttpCallback through a
 * Handler. JsonHttpService calls onResponse or onFail on the thread that ran the request; parsing
 * with MGson happens there, and each outcome is then posted to the handler as a Runnable. cancel
 * sets a flag that the posted fail and response runnables check, so any of them that run after
 * cancel are dropped. A parsed bean whose getRet() is 1 triggers a token refresh and is reported
 * as a failure.
 */
package com.melnodex.duonewslib.http;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.melnodex.duonewslib.DuoNewsLib;
import com.melnodex.duonewslib.bean.BaseBean;
import com.melnodex.duonewslib.http.gsoncompat.MGson;
import com.melnodex.duonewslib.manager.TokenManager;
import com.melnodex.oldboy.log.DebugLog;

public class JsonHttpListener<T extends BaseBean> implements ResponseListener {

    private static final String TAG = "JsonHttpListener";

    Class<T> beanClass;

    private HttpCallback<T> callback;

    private Handler handler;

    /**
     * Set by cancel and read inside the posted runnables, so a result already queued on the
     * handler when cancel runs is still dropped if its runnable runs afterwards.
     */
    private boolean cancelled = false;

    public JsonHttpListener(HttpCallback<T> callback, Class<T> beanClass) {
        this.callback = callback;
        this.beanClass = beanClass;
        this.handler = DuoNewsLib.getMainHandler();
        // Falls back to a main-looper Handler when the library supplies none, so the post calls in
        // this class never use a null handler.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    @Override
    public void onFail() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    @Override
    public void cancel() {
        cancelled = true;
        // onCancel is posted without checking the flag, so it is delivered even though the flag is
        // already set.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    @Override
    public void onResponse(@NonNull String response) {
        // With no callback there is nobody to notify, so the parse is skipped entirely.
        if (callback == null) {
            return;
        }

        // A parse failure leaves result null, which is reported through onFail.
        T result = null;
        try {
            result = MGson.newGson().fromJson(response, beanClass);
        } catch (Exception e) {
            DebugLog.debug(TAG, "exception json parse fail: " + e.getMessage());
        }

        // Final copy so the anonymous Runnable can capture the parse result.
        final T finalResData = result;

        handler.post(new Runnable() {

            @Override
            public void run() {
                if (cancelled) {
                    return;
                }

                if (finalResData != null) {

                    // ret == 1: request a new token and report the request as failed
                    if (finalResData.getRet() == 1) {
                        TokenManager.getInstance().requestToken();
                        callback.onFail();
                    } else {
                        callback.onSuccess(finalResData);
                    }
                } else {
                    callback.onFail();
                }
            }
        });

    }

}
