package com.melnodex.duonewslib.http;

import com.melnodex.duonewslib.bean.BaseBean;

/**
 * JsonHttpListener posts these to its handler. onFail is called when a request or parse fails.
 */
public interface HttpCallback<T extends BaseBean> {

    void onFail();

    void onSuccess(T bean);

    void onCancel();
}
