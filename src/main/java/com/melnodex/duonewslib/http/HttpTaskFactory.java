/*
 * Builds and schedules one-off HTTP calls. Each call wires a fresh JsonHttpListener around the
 * caller's callback and bean class, a fresh JsonHttpService, and a GET or POST task. It then
 * submits the task to the shared ThreadPoolManager pool and returns it at once. Results arrive
 * later through the callback on the listener's handler.
 */
package com.melnodex.duonewslib.http;

import com.melnodex.duonewslib.bean.BaseBean;

import java.util.Map;

public class HttpTaskFactory {

    private HttpTaskFactory() {
    }

    public static <T extends BaseBean> IHttpTask executeGet(String url, Map<String, Object> queryParams,
                                                       Class<T> beanType, HttpCallback<T> callback) {
        JsonHttpListener<T> listener = new JsonHttpListener<>(callback, beanType);
        JsonHttpService service = new JsonHttpService();
        // GET tasks get null form params, since doGet reads only the query params.
        HttpGetTask task = new HttpGetTask(url, queryParams, null, service, listener);
        ThreadPoolManager.getInstance().addTask(task);
        return task;
    }

    public static <T extends BaseBean> IHttpTask executePost(String url, Map<String, Object> queryParams,
                                                      Map<String, Object> formParams, Class<T> beanType,
                                                      HttpCallback<T> callback) {
        JsonHttpListener<T> listener = new JsonHttpListener<>(callback, beanType);
        JsonHttpService service = new JsonHttpService();
        HttpPostTask task = new HttpPostTask(url, queryParams, formParams, service, listener);
        ThreadPoolManager.getInstance().addTask(task);
        return task;
    }
}
