/*
 * Receives the result of NewsFragment.loadNews and applies it to the fragment's adapter, and each
 * callback returns early once the fragment is detached. A missing body or a non-zero ret is
 * handled like a failure, showing the adapter's load error and showErrorTip. On success the items
 * go through insertAds and into the adapter. For load type 1 the raw response is also cached,
 * together with a per-category refresh time.
 */
package com.melnodex.duonewslib.ui.fragment;

import com.melnodex.duonewslib.bean.NewsBean;
import com.melnodex.duonewslib.http.HttpCallback;
import com.melnodex.duonewslib.util.Preferences;

import java.util.ArrayList;

class NewsHttpCallback implements HttpCallback<NewsBean> {

    final NewsFragment fragment;

    NewsHttpCallback(NewsFragment fragment) {
        this.fragment = fragment;
    }
    @Override public void onCancel() {
        if (fragment.isDetached()) {
            return;
        }
        fragment.adapter.stopLoading();
    }

    @Override public void onSuccess(NewsBean newsBean) {
        if (fragment.isDetached()) {
            return;
        }

        if (newsBean == null || newsBean.getRet() != 0) {
            fragment.adapter.showLoadError();
            fragment.showErrorTip();
        }
        else {
            // insertAds adds to this copy, so the list inside newsBean, which cacheNews stores,
            // gets no ads.
            final java.util.List<NewsBean.DataBean> dataList = new ArrayList<>();
            if (newsBean.getData() != null) {
                dataList.addAll(newsBean.getData());
            }

            if (fragment.adapter.getLoadType() == 1) {
                // The "<category>_refresh_time" value written next is what NewsPageCallback
                // compares against to judge whether cached news is stale.
                fragment.cacheNews(newsBean);
                // 保存刷新时间
                Preferences.putLong(fragment.category + "_refresh_time", System.currentTimeMillis());
            }

            fragment.insertAds(dataList);
            fragment.adapter.addNews(dataList, newsBean.isHasMore());
        }
    }

    @Override public void onFail() {
        if (fragment.isDetached()) {
            return;
        }
        fragment.adapter.showLoadError();
        fragment.showErrorTip();
    }
}
