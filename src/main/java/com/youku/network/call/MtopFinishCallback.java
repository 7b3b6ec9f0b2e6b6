/*
 * Receives the MTOP finish event and converts its MtopResponse into a NetworkResponse with the
 * supplied converter. It then hands that result to the callback, posting it to the handler when
 * one was given and calling directly otherwise.
 */
package com.youku.network.call;

import android.os.Handler;

import com.youku.network.NetworkResponse;
import com.youku.network.ResultCallback;
import com.youku.network.converter.MtopConverter;
import com.youku.network.converter.ResponseConverter;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopFinishCallback implements MtopCallback.MtopFinishListener {
    private Handler handler;

    ResultCallback listener;
    private MtopConverter converter;
    /**
     * The posted Runnable reads this field when it runs, not when it is posted, so a later
     * onFinished before that run changes what gets delivered.
     */
    NetworkResponse result;//当前结果

    public MtopFinishCallback(ResultCallback listener,ResponseConverter converter) {
        this(listener,null,converter);
    }

    @Override
    public void onFinished(MtopFinishEvent event, Object handler) {
        MtopResponse mtopResponse = event.getMtopResponse();
        result = converter.convert(mtopResponse);
        notifyResult();
    }

    public MtopFinishCallback(ResultCallback listener, Handler handler,ResponseConverter converter) {
        this.listener = listener;
        this.handler = handler;
        // Throws ClassCastException when the converter is not an MtopConverter.
        this.converter = (MtopConverter) converter;
    }

    /**
     * 有handler时通过handler分发结果
     */
    private void notifyResult() {
        if (listener != null) {
                if(handler!=null){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(result);
                        }
                    }) ;
                }else{
                    listener.onResult(result);
                }
        }
    }
}
