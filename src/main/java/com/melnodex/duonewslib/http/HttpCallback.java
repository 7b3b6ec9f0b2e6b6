package com.melnodex.duonewslib.http;

import com.melnodex.duonewslib.bean.BaseBean;

/**
 * JsonHttpListener posts these to its handler. onStart is also called when a request or parse
 * fails.
 */
public interface HttpCallback<T extends BaseBean> {

    void onStart();

    void onSuccess(T bean);

    void onCancel();
}
