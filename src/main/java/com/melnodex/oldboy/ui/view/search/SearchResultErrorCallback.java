package com.melnodex.oldboy.ui.view.search;

import com.melnodex.oldboy.base.http.HttpResponse2;
import com.melnodex.oldboy.network.Callbacks;

/**
 * 搜索结果请求错误回调。
 */
class SearchResultErrorCallback implements Callbacks.ErrorCallback {
    final SearchResultFrg fragment;

    SearchResultErrorCallback(SearchResultFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(HttpResponse2 response) {
        fragment.requesting = false;
        fragment.onRequestError(response, true);
    }
}
