/*
 * Holds the settings for one network request, filled through NetworkRequestBuilder. Fields start
 * from fixed defaults. Some, such as apiVersion, ttid, needLogin, mtop, protocol, secure, tag and
 * body, have getters but no setter in this class, so they keep their initial values.
 */
package com.youku.network;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.Mtop;

public class RequestParams {

    private String apiVersion;
    private String appKey;
    private String ttid;
    private boolean needLogin;
    private Mtop mtop;

    private String userAgent;

    /**
     * 请求协议，可选范围{@link ProtocolEnum}
     */
    private ProtocolEnum protocol;

    private boolean secure;

    /**
     * Written by setUrl and returned by getUrl; the value passed to setHost is kept in url
     * instead.
     */
    private String host;

    private String path;


    /**
     * 超时时间, 单位ms
     */
    private int readTimeout = 10000;
    /**
     * Each stays 10000 unless its own setter runs; the builder offers setters for both.
     */
    private int socketTimeout = 10000;
    private int writeTimeout = 10000;
    /**
     * 连接服务器超时时间, 单位ms
     */
    private int connectTimeout = 10000;

    /**
     * None of these three has a setter in this class, so they stay 2, 2 and -1.
     */
    private int retryCount =2;
    private int retryLimit =2;
    private int priority =-1;

    /**
     * HTTP 方法，可选范围{@link MethodEnum}. 缺省值：GET
     */
    private MethodEnum method = MethodEnum.GET;

    /**
     * HTTP 内容编码，可选值：UTF-8 GBK等... 缺省值：UTF-8
     */
    private String charset = "UTF-8";

    private String key;
    /**
     * Caching is on and forced refresh off by default; the builder can change both.
     */
    private boolean useCache = true;
    private boolean forceRefresh = false;

    private String baseUrl;
    /**
     * Starts as an empty JSON object rather than null, so getJsonBody returns "{}" until
     * setJsonBody replaces it.
     */
    private String jsonBody = "{}";
    private boolean compressed;
    private Map<String, String> cookies = new HashMap<String, String>();;
    /**
     * No initializer and no setter, so getHeaders returns null, unlike the cookie, param, form
     * field and extra data maps, which start empty.
     */
    private Map<String, String> headers;
    /**
     * addParam and addExtraData put into these maps, so a repeated key keeps only its last value.
     */
    private Map<String, String> params = new HashMap<String, String>();
    private Map<String, String> formFields = new HashMap<String, String>();
    private Map<String, String> extraData = new HashMap<String, String>();
    private String tag;
    /**
     * Written by setHost and returned by getHost.
     */
    private String url;
    private String apiName;
    /**
     * String method set through the builder's setHttpMethod, kept apart from the MethodEnum field
     * method, which has no setter and stays GET.
     */
    private String httpMethod = "GET";
    private String sessionId;

    private RequestBody body;

    public static RequestParams create() {
        return new RequestParams();
    }

    public String getCharset() {
        return charset;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getTtid() {
        return ttid;
    }

    public String getHost() {
        return url;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public Map<String, String> getCookies() {
        return cookies;
    }

    public boolean getForceRefresh() {
        return forceRefresh;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Returns null unless appKey and key are both non-blank as StringUtils.isBlank judges them;
     * only then are they combined by StringUtils.concatStr2LowerCase.
     */
    public String getCombinedKey() {
        if (!StringUtils.isBlank(appKey) && !StringUtils.isBlank(key)) {
            return StringUtils.concatStr2LowerCase(appKey, key);
        }
        return null;
    }

    public String getPath() {
        return path;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean getCompressed() {
        return compressed;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return this.host;
    }

    public int getPriority() {
        return priority;
    }

    public boolean getSecure() {
        return this.secure;
    }

    public Map<String, String> getExtraData() {
        return extraData;
    }

    public String getKey() {
        return key;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public boolean getNeedLogin() {
        return needLogin;
    }

    public Map<String, String> getFormFields() {
        return this.formFields;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public String getJsonBody() {
        return this.jsonBody;
    }

    public String getApiName() {
        return this.apiName;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setKey(String k) {
        key = k;
    }

    public void setJsonBody(String body) {
        jsonBody = body;
    }

    public void setHost(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String url) {
        baseUrl = url;
    }

    public void setUrl(String host) {
        this.host = host;
    }

    public void setHttpMethod(String httpMethod){
        this.httpMethod = httpMethod;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Reads the connect timeout that setConnectTimeout writes, 10000 by default.
     */
    public int getConnectTimeoutValue(){
        return connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public void setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public boolean getUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public void setConnectTimeout(int timeout) {
        this.connectTimeout = timeout;
    }

    public void addExtraData(String key, String value) {
        this.extraData.put(key, value);
    }

    public Map<String, String> getParams(){
        return params;
    }

    public void addParam(String k, String v) {
        this.params.put(k, v);
    }

    public ProtocolEnum getProtocol() {
        return protocol;
    }

    public Mtop getMtop() {
        return mtop;
    }

    public MethodEnum getMethod() {
        return method;
    }

    public RequestBody getBody() {
        return body;
    }
}
