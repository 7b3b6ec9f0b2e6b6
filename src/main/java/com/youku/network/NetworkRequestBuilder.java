/*
 * Collects request settings into a RequestParams through chained setters. build then creates a
 * NetworkRequest, attaches those params, picks a call implementation for the call type and
 * prepares the request. An explicit setCallType wins. Otherwise the type is looked up from the URL
 * via YKNetworkConfig and then passed through CallTypeResolver together with the base URL.
 */
package com.youku.network;

import com.youku.httpcommunication.HttpLog;
import com.youku.network.calltype.CallTypeResolver;
import com.youku.network.config.YKNetworkConfig;
import com.youku.network.config.YKNetworkConfig.CallType;

public class NetworkRequestBuilder {

    /**
     * One params object per builder; every setter except setCallType writes into it.
     */
    private RequestParams params = RequestParams.create();
    /**
     * Null tells build to derive the type from the URL.
     */
    private CallType callType = null;

    public NetworkRequestBuilder() {
    }

    public NetworkRequestBuilder setKey(String key) {
        params.setKey(key);
        return this;
    }

    public NetworkRequestBuilder setJsonBody(String jsonBody) {
        params.setJsonBody(jsonBody);
        return this;
    }

    public NetworkRequestBuilder setUrl(String url) {
        params.setUrl(url);
        return this;
    }

    /**
     * The argument goes to RequestParams.setHost, a different field from the one setUrl fills;
     * build's call type lookup reads only the setUrl value.
     */
    public NetworkRequestBuilder setHost(String url) {
        params.setHost(url);
        return this;
    }

    public NetworkRequestBuilder setBaseUrl(String baseUrl) {
        params.setBaseUrl(baseUrl);
        return this;
    }

    public NetworkRequestBuilder setPath(String path) {
        params.setPath(path);
        return this;
    }

    public NetworkRequestBuilder setHttpMethod(String httpMethod) {
        params.setHttpMethod(httpMethod);
        return this;
    }

    public NetworkRequestBuilder setAppKey(String appKey) {
        params.setAppKey(appKey);
        return this;
    }

    public NetworkRequestBuilder setReadTimeout(int timeout) {
        params.setReadTimeout(timeout);
        return this;
    }

    public NetworkRequestBuilder setSocketTimeout(int timeout) {
        params.setSocketTimeout(timeout);
        return this;
    }

    public NetworkRequestBuilder setCallType(CallType callType) {
        this.callType = callType;
        return this;
    }

    public NetworkRequestBuilder setWriteTimeout(int timeout) {
        params.setWriteTimeout(timeout);
        return this;
    }

    public NetworkRequestBuilder addExtraData(String key, String value) {
        params.addExtraData(key, value);
        return this;
    }

    public NetworkRequestBuilder setConnectTimeout(int timeout) {
        params.setConnectTimeout(timeout);
        return this;
    }

    public NetworkRequestBuilder setForceRefresh(boolean forceRefresh) {
        params.setForceRefresh(forceRefresh);
        return this;
    }

    public NetworkRequestBuilder setUseCache(boolean isUseCache) {
        params.setUseCache(isUseCache);
        return this;
    }

    public NetworkRequestBuilder addParam(String key, String value) {
        params.addParam(key, value);
        return this;
    }

    public com.youku.network.NetworkRequest build() {
        com.youku.network.NetworkRequest request = new com.youku.network.NetworkRequest();
        request.setParams(params);
        // The derived type is stored back into the field, so a later build on the same builder
        // skips the lookup and reuses it, even if the URL has changed in between.
        if (callType == null) {
            callType = YKNetworkConfig.getCallTypeByUrl(params.getUrl());
            callType = CallTypeResolver.resolve(params.getBaseUrl(), callType);
        }
        HttpLog.verbose("YKNetwork", "callType---" + callType + "--url--:" + params.getUrl());
        // Each listed type gets a new call object attached before prepare runs.
        switch (callType) {
            case OKHTTP:
                request.setCall(new com.youku.network.call.OkHttpCall());
                break;
            case MTOP:
                request.setCall(new com.youku.network.call.MtopCall());
                break;
            case NETWORKSDK:
                request.setCall(new com.youku.network.call.NetworkSdkCall());
                break;
        }
        request.prepare();
        return request;
    }
}
