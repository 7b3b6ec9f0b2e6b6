/*
 * Handles the cached page loaded by NewsFragment.fetchData. It shows the cached news at once and
 * then asks the adapter to refresh when the saved refresh time is stale; when the cache load fails
 * it refreshes straight away.
 */
package com.melnodex.duonewslib.ui.fragment;

import com.melnodex.duonewslib.bean.NewsBean;
import com.melnodex.duonewslib.manager.CacheManager;
import com.melnodex.duonewslib.util.Preferences;

class NewsPageCallback implements CacheManager.LoadCallback<NewsBean> {

  final NewsFragment fragment;

  NewsPageCallback(NewsFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onSuccess(NewsBean bean) {

    if (fragment.isDetached()) {
      return;
    }

    // A bad cached page only shows the adapter's load error, without showErrorTip.
    if (bean == null || bean.getRet() != 0) {
      fragment.adapter.showLoadError();
    } else {
      java.util.List<NewsBean.DataBean> dataList = bean.getData();
      fragment.insertAds(dataList);
      fragment.adapter.addNews(dataList, bean.isHasMore());

      // 距上次刷新超过 30 分钟则重新刷新
      long lastRefreshTime = Preferences.getLong(fragment.category + "_refresh_time", 0);
      // 1000 * 60 * 30 is 1,800,000 ms, or half an hour. With no stored time the default of 0
      // makes any cache count as stale.
      if (System.currentTimeMillis() - lastRefreshTime > 1000 * 60 * 30 && fragment.adapter != null) {
        fragment.adapter.refresh();
      }
    }
  }

  @Override public void onFail() {
    if (fragment.isDetached() || fragment.adapter == null) {
      return;
    }
    fragment.adapter.refresh();
  }
}
