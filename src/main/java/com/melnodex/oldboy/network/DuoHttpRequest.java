/*
 * Carries out one HTTP request at a time: a setup method (asyncGet, asyncPost, asyncJsonPost or
 * syncJsonPost) overwrites every request field, then call() runs either on the caller's thread in
 * sync mode or on the NET thread pool. call() may first hand a cached, unexpired decoded result to
 * the cache listener, then signals start, checks connectivity, appends a stored sig and makes up
 * to four attempts. A decoded result goes to the response listener and, when ret is 200, is
 * re-encoded into HTTP_CACHE together with its sign. Because the fields are shared, setting up a
 * second request before the first runs replaces the first's settings.
 */
package com.melnodex.oldboy.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.melnodex.base.utils.NetworkUtils;
import com.melnodex.core.thread.DuoThreadPool;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.base.http.HttpResponse2;
import com.melnodex.oldboy.base.http.HttpSession;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.data.codec.BodyCodec;
import com.melnodex.oldboy.data.codec.ParseResult;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.network.cache.CacheManager;

import com.melnodex.duonewslib.util.StringUtils2;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DuoHttpRequest<T, V extends BodyCodec<T>> extends MessageManager.Runner {
    /**
     * Counts total attempts, not retries: the do-while in call() sends at most four requests, one
     * first try plus three repeats.
     */
    private static final int   RETRY_TIMES_LIMITE = 4;
    private static       String TAG               = DuoHttpRequest.class.getSimpleName();
    byte[]  _postData;
    boolean _isPost;
    private ApiRequest                     _url;
    private BodyCodec<T>                   _translater;
    private Callbacks.JsonSuccessCallback<T> _cacheListener;
    private Callbacks.ResponseCallback<T>    _remoteListener;
    private Callbacks.ErrorCallback          _errorListener;
    /**
     * When true, call() does not read the cache, but a ret 200 result with a non-empty cache key
     * is still written to it.
     */
    private boolean                        _skipCache;
    /**
     * When true and a valid cached value was delivered, call() returns without touching the
     * network.
     */
    private boolean                        _cacheReturn;
    /**
     * Volatile so that CancelRequest from another thread is seen; it is read only after the
     * attempts finish.
     */
    private volatile boolean _cancelRequest = false;
    /**
     * In sync mode every callback runs on the thread that called call(), with no repost to the
     * main handler.
     */
    private boolean       _sync          = false;
    private Handler       _handler       = App.getMainHandler();
    /**
     * Placed in the response's url field when a successful body cannot be decoded into data.
     */
    private static final String DATA_PARSE_ERROR = "数据解析错误";

    /**
     * The codec decodes cached bytes and response bodies, and encodes results for storage in the
     * cache.
     */
    public DuoHttpRequest(V v) {
        _translater = v;
    }

    /**
     * Serializes the parameters to JSON and runs call() on this thread; with isPublicParams the
     * caller's map also gains utoken and suid.
     */
    public void syncJsonPost(ApiRequest url, HashMap<String, String> reqParams, boolean isPublicParams,
                             Callbacks.ResponseCallback<T> listener, Callbacks.ErrorCallback errListener) {
        _isPost = true;
        _url = url;
        _cacheListener = null;
        _remoteListener = listener;
        _errorListener = errListener;
        _cacheReturn = false;
        _skipCache = true;
        _sync = true;

        if (null == reqParams) {
            reqParams = new HashMap<String, String>();
        }
        if (isPublicParams) {
            reqParams.put("utoken", UserManager.getInstance().getCurrentToken());
            reqParams.put("suid", UserManager.getInstance().getCurrentSuid() + "");
        }
        // If serialization throws, an empty body is sent instead of aborting the request.
        try {
            _postData = JSON.toJSONBytes(reqParams);
            String data = new String(_postData);
            DebugLog.error(TAG, "post data = " + data);
        } catch (Exception e) {
            e.printStackTrace();
            _postData = "".getBytes();
        }

        call();
    }

    /**
     * Builds a URL-encoded form string in the map's iteration order, with a trailing separator:
     * {a=1} gives "a=1&". A null map gives "", and any encoding failure, such as a null value,
     * discards everything and also gives "".
     */
    public static String getParams(Map<String, String> paramsMap) {
        if (paramsMap == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        Set<String> keySet = paramsMap.keySet();
        try {
            for (String key : keySet) {
                stringBuilder.append(URLEncoder.encode(key, "UTF-8"));
                stringBuilder.append("=");
                stringBuilder.append(URLEncoder.encode(paramsMap.get(key), "UTF-8"));
                stringBuilder.append("&");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
        return stringBuilder.toString();
    }

    /**
     * Appends the stored sig only while the cache entry for this key is unexpired; otherwise the
     * stored sig is dropped. The ApiRequest's URL is rewritten in place.
     */
    private void addSig() {
        String url = _url.getUrl();
        String api = _url.getCacheKey();

        if (!StringUtils2.isEmpty(api) && !CacheManager.getInstance().isExpired("HTTP_CACHE", _url.getCacheGroup(), api)) {
            String sig = LogHelper.fetch(_url.getCacheKey());
            if (!StringUtils2.isEmpty(sig)) {
                // The sig is joined with "&", so it follows whatever query the URL already
                // carries.
                url += "&sig=" + sig;
            }
        } else {
            LogHelper.remove(_url.getCacheKey());
        }
        _url.setUrl(url);
    }

    /**
     * Plain GET with no cache listener and cache reading skipped.
     */
    public void asyncGet(ApiRequest url, Callbacks.ResponseCallback<T> listener, Callbacks.ErrorCallback errListener) {
        asyncGet(url, null, false, listener, errListener, true);
    }

    /**
     * Same as the full form but with skipCache false, so a cached value may be delivered first.
     */
    public void asyncGet(ApiRequest url, Callbacks.JsonSuccessCallback<T> cacheListener, boolean cacheReturn,
                         Callbacks.ResponseCallback<T> remoteListener, Callbacks.ErrorCallback errListener) {
        asyncGet(url, cacheListener, cacheReturn, remoteListener, errListener, false);
    }

    public void asyncGet(ApiRequest url, Callbacks.JsonSuccessCallback<T> cacheListener, boolean cacheReturn,
                         Callbacks.ResponseCallback<T> listener, Callbacks.ErrorCallback errListener, boolean skipCache) {
        _url = url;
        _cacheListener = cacheListener;
        _remoteListener = listener;
        _errorListener = errListener;
        _cacheReturn = cacheReturn;
        _skipCache = skipCache;
        _isPost = false;
        _sync = false;

        // Hands this runner to the NET pool; no work is done on the calling thread.
        DuoThreadPool.submit(DuoThreadPool.JobType.NET, this);
    }

    /**
     * Defaults to adding the public utoken and suid parameters.
     */
    public void asyncJsonPost(ApiRequest url, HashMap<String, String> reqParams, Callbacks.ResponseCallback<T> listener,
                              Callbacks.ErrorCallback errListener) {
        asyncJsonPost(url, reqParams, true, listener, errListener);
    }

    public void asyncJsonPost(ApiRequest url, HashMap<String, String> reqParams, boolean isPublicParams) {
        asyncJsonPost(url, reqParams, isPublicParams, null, null);
    }

    public void asyncJsonPost(ApiRequest url, HashMap<String, String> reqParams) {
        asyncJsonPost(url, reqParams, true);
    }

    public void asyncPost(ApiRequest url, HashMap<String, String> reqParams) {
        asyncPost(url, reqParams, null, null);
    }

    /**
     * Async counterpart of the map-based syncJsonPost: same body building, but submitted to the
     * NET pool.
     */
    public void asyncJsonPost(ApiRequest url, HashMap<String, String> reqParams, boolean isPublicParams,
                              Callbacks.ResponseCallback<T> listener, Callbacks.ErrorCallback errListener) {
        _isPost = true;
        _sync = false;
        _url = url;
        _cacheListener = null;
        _remoteListener = listener;
        _errorListener = errListener;
        _cacheReturn = false;
        _skipCache = true;

        if (null == reqParams) {
            reqParams = new HashMap<String, String>();
        }
        if (isPublicParams) {
            reqParams.put("utoken", UserManager.getInstance().getCurrentToken());
            reqParams.put("suid", UserManager.getInstance().getCurrentSuid() + "");
        }
        try {
            _postData = JSON.toJSONBytes(reqParams);
            DebugLog.error(TAG, "post data = " + new String(_postData));
        } catch (Exception e) {
            e.printStackTrace();
            _postData = "".getBytes();
        }

        DuoThreadPool.submit(DuoThreadPool.JobType.NET, this);
    }


    /**
     * Sends the given bytes unchanged as the body; no public parameters are added.
     */
    public void syncJsonPost(ApiRequest url, byte[] postByte,
                             Callbacks.ResponseCallback<T> listener, Callbacks.ErrorCallback errListener) {
        _isPost = true;
        _url = url;
        _cacheListener = null;
        _remoteListener = listener;
        _errorListener = errListener;
        _cacheReturn = false;
        _skipCache = true;
        _sync = true;

        try {
            _postData = postByte;
        } catch (Exception e) {
            e.printStackTrace();
            _postData = "".getBytes();
        }
        call();
    }

    /**
     * Form-encoded body from getParams; unlike the JSON posts, utoken and suid are not added.
     */
    public void asyncPost(ApiRequest url, HashMap<String, String> reqParams, Callbacks.ResponseCallback<T> listener,
                          Callbacks.ErrorCallback errListener) {
        _isPost = true;
        _sync = false;
        _url = url;
        _cacheListener = null;
        _remoteListener = listener;
        _errorListener = errListener;
        _cacheReturn = false;
        _skipCache = true;

        String params = getParams(reqParams);
        _postData = params.getBytes();
        DuoThreadPool.submit(DuoThreadPool.JobType.NET, this);
    }

    /**
     * Off the main looper in async mode the method reposts itself to the main handler and returns,
     * so onStart runs on the main thread; the three handlers below follow the same pattern.
     */
    private void remoteStart() {
        if (null == _remoteListener) {
            return;
        }
        if (!_sync && Looper.getMainLooper() != Looper.myLooper()) {
            _handler.post(new Runnable() {

                @Override
                public void run() {
                    remoteStart();
                }
            });
        } else {
            _remoteListener.onStart();
        }

    }

    private void remoteHandler(final T ret) {
        if (null == _remoteListener) {
            return;
        }
        if (!_sync && Looper.getMainLooper() != Looper.myLooper()) {
            _handler.post(new Runnable() {

                @Override
                public void run() {
                    remoteHandler(ret);
                }
            });
        } else {
            _remoteListener.onSuccess(ret);
        }

    }

    /**
     * Returns true whenever a cache listener exists, even if delivery is only posted; call()
     * ignores the return value.
     */
    private boolean cacheHandler(final T ret) {
        if (null == _cacheListener) {
            return false;
        }
        if (!_sync && Looper.getMainLooper() != Looper.myLooper()) {
            _handler.post(new Runnable() {

                @Override
                public void run() {
                    cacheHandler(ret);
                }
            });
        } else {
            _cacheListener.onSuccess(ret);
        }

        return true;
    }

    /**
     * The response's url field carries the error text here, such as the offline or parse-error
     * messages.
     */
    private void errorHandler(final HttpResponse2 httpRet) {
        if (null == _errorListener) {
            return;
        }
        if (!_sync && Looper.getMainLooper() != Looper.myLooper()) {
            _handler.post(new Runnable() {

                @Override
                public void run() {
                    errorHandler(httpRet);
                }
            });
        } else {
            _errorListener.onError(httpRet);
        }

    }

    @Override
    public void call() {
        final String key = _url.getCacheKey();
        boolean hasCache = false;
        // The cache is read only when not skipped, a cache listener exists and the key is
        // non-empty.
        if (!_skipCache && null != _cacheListener && !StringUtils2.isEmpty(key)) {
            byte[] bs = CacheManager.getInstance().read("HTTP_CACHE", _url.getCacheGroup(), key);
            if (bs != null) {
                // An expired entry is ignored and the request falls through to the network.
                if (!CacheManager.getInstance().isExpired("HTTP_CACHE", _url.getCacheGroup(), key)) {
                    T t = _translater.decode(bs);
                    if (t != null) {
                        hasCache = true;
                    }
                    if (hasCache) {
                        cacheHandler(t);
                        // Without _cacheReturn the network request still runs, so the listener may
                        // get cached data and then fresh data.
                        if (_cacheReturn) {
                            DebugLog.debug("ADF", "CACHE_RETURN");
                            return;
                        }
                    }
                }
            }
        }
        //通知执行网络请求
        remoteStart();

        // onStart has already fired, so an offline device sees onStart followed by onError, with
        // no attempts made.
        if (!NetworkUtils.isNetworkAvailable()) {
            HttpResponse2 ret = new HttpResponse2();
            ret.url = "Network is not avaliable";
            errorHandler(ret);
            return;
        }
        HttpResponse2 httpRet = null;
        int retryCnt = 0;

        addSig();
        DebugLog.debug(TAG, "get :" + _url.getUrl());
        // Each attempt uses a new session with a 20-second timeout; for example fail, fail,
        // success stops after three attempts.
        do {
            HttpSession sess = new HttpSession();
            sess.setTimeout(20 * 1000L);
            if (_isPost) {
                httpRet = sess.post(_url.getUrl(), _postData);
            } else {
                httpRet = sess.get(_url.getUrl());
            }
            retryCnt++;
            DebugLog.debug(TAG, "No." + retryCnt + " return:" + _url.getUrl());
        } while (!(null != httpRet && httpRet.isSuccess()) && retryCnt < RETRY_TIMES_LIMITE);
        // Guarantees a non-null response object for the checks below.
        if (null == httpRet) {
            httpRet = new HttpResponse2();
        }

        DebugLog.info(TAG, "call: url = " + _url.getUrl());
        DebugLog.info(TAG, "call: body = " + (null == _postData ? "nul" : new String(_postData)));
        DebugLog.info(TAG, "call: result = " + (httpRet == null ? "nul" : httpRet.body != null ? new String(httpRet.body) : "nul"));

        if (httpRet.isSuccess()) {
            byte[] body = httpRet.body;
            if (null != body && !_cancelRequest) {
                ParseResult<T> p = _translater.decodeResult(body);
                // Any decoded data goes to the response listener whatever p.ret is; only ret 200
                // with a non-empty key is cached.
                if (null != p && null != p.data) {
                    remoteHandler(p.data);
                    if (p.ret == 200) {
                        if (!StringUtils2.isEmpty(key)) {
                            byte[] gzip = _translater.encode(p.data);
                            if (null != gzip) {
                                // The sign is stored under the same cache key so that addSig can
                                // append it on a later request while this entry stays valid.
                                CacheManager.getInstance().save("HTTP_CACHE", _url.getCacheGroup(),
                                        _url.getCacheTime(), _url.getCacheMode(), _url.getCacheKey(), gzip);
                                if (!StringUtils2.isEmpty(p.sign)) {
                                    LogHelper.log(_url.getCacheKey(), p.sign);
                                }
                            }
                        }
                    }
                    return;
                }
                // Reached when the status was successful but the body did not decode to data.
                DebugLog.debug(TAG, "失败：" + httpRet.server);

                //没有缓存；失败
                httpRet.url = DATA_PARSE_ERROR;
                errorHandler(httpRet);
                return;
            }
        }
        // Reached on a non-success status, a null body or a cancelled request, all ending in the
        // error callback.
        DebugLog.debug(TAG, _url.getUrl() + "\r\n" + httpRet.statusCode + "\r\r" + httpRet.url);

        //没有缓存；失败
        errorHandler(httpRet);
    }

    /**
     * Takes effect only once the attempts finish: a cancelled request skips decoding and ends in
     * the error callback, but cache callbacks and attempts already under way still run.
     */
    public void CancelRequest() {
        _cancelRequest = true;
    }

}
