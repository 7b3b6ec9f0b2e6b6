/*
 * Builds DuoHttpRequest objects, one paired with a JSON codec and one with a string codec; each
 * call returns a new request around the codec obtained from that codec's getInstance.
 */
package com.melnodex.oldboy.network;

import org.json.JSONObject;

import com.melnodex.oldboy.data.codec.JsonCodec;
import com.melnodex.oldboy.data.codec.StringCodec;

/**
 * 请求对象的工厂类
 */

public class RequestFactory {

    /**
     * 创建JSON请求对象
     */
    public static DuoHttpRequest<JSONObject, JsonCodec> jsonRequest() {
        return new DuoHttpRequest<JSONObject, JsonCodec>(JsonCodec.getInstance());
    }

    /**
     * 创建字符串请求对象
     */
    public static DuoHttpRequest<String, StringCodec> stringRequest() {
        return new DuoHttpRequest<String, StringCodec>(StringCodec.getInstance());
    }
}
