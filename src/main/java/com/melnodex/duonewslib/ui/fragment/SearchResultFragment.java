/*
 * Shows search results for one keyword. setQuery stores the keyword and category and asks
 * NewsAdapter2 to refresh once the adapter exists; if it is called before the views are built,
 * onLazyInit repeats it with the stored values. search sends the request with the current result
 * count and searchType to SearchResultCallback. showLoading, hideLoadingView and showError control
 * the loading and error layers, and openResult opens NewsDetailActivity for a chosen result.
 */
package com.melnodex.duonewslib.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.melnodex.duonewslib.DuoNewsLib;
import com.melnodex.duonewslib.R;
import com.melnodex.duonewslib.ad.AppProxy;
import com.melnodex.duonewslib.analytics.Analytics2;
import com.melnodex.duonewslib.base.BaseFragment;
import com.melnodex.duonewslib.bean.SearchBean;
import com.melnodex.duonewslib.http.HttpTaskFactory;
import com.melnodex.duonewslib.http.IHttpTask;
import com.melnodex.duonewslib.manager.ParamManager;
import com.melnodex.duonewslib.ui.activity.NewsDetailActivity;
import com.melnodex.duonewslib.ui.adapter.NewsAdapter2;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.duonewslib.util.NetUtils;
import com.melnodex.duonewslib.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultFragment extends BaseFragment {

  static final String TAG = "SearchResultFragment";

  String keyword;
  String category;
  /**
   * Handle of the last search request, as returned by HttpTaskFactory.
   */
  IHttpTask searchTask;
  private RecyclerView recyclerView;
  NewsAdapter2 resultAdapter;
  /**
   * The list handed to NewsAdapter2. Its size is sent with each search and decides between a
   * Snackbar and the full error view in showError.
   */
  List<SearchBean.DataBean> data = new ArrayList<>();
  private View errorView;
  private View loadingView;
  /**
   * Read from the "search_type" argument in getLayoutId, defaulting to 0, and passed to both the
   * adapter and the search parameters.
   */
  private int searchType = 0;

  @Override protected int getLayoutId() {
    Bundle args = getArguments();
    if (args != null) {
      searchType = args.getInt("search_type", 0);
    }
    return R.layout.fragment_news_search_result;
  }

  @Override protected void initViews() {
    recyclerView = (RecyclerView) findView(R.id.search_result_recycler_view);

    setupRecycler();
  }

  private void hideErrorView() {
    if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
      errorView.setVisibility(View.GONE);
    }
  }

  final void hideLoadingView() {
    if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
      loadingView.setVisibility(View.GONE);
    }
  }

  private void setupRecycler() {
    // A video type of 0 lays out results in two columns; any other value gives a single-column
    // list.
    int videoType = DuoNewsLib.getInstance().getSearchVideoType();

    resultAdapter = new NewsAdapter2(searchType, videoType, getContext(), data,
        new SearchResultListener(this));
    if (videoType == 0) {
      recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
    } else {
      recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }
    recyclerView.setAdapter(resultAdapter);
  }

  @Override protected void onLazyInit() {
    // Picks up a query set before the adapter existed; with no keyword nothing is loaded.
    if (!StringUtils2.isEmpty(keyword)) {
      setQuery(keyword, category);
    }
  }

  public void setQuery(String keyword, String category) {
    this.category = category;
    this.keyword = keyword;
    // Before initViews the adapter is null, so only the fields are stored here.
    if (resultAdapter != null) {
      resultAdapter.refresh(this.keyword);
    }
  }

  /**
   * 显示错误视图
   */
  final void showError() {
    // With results already shown, a 1000 ms Snackbar reports the failure; only an empty list gets
    // the full error view.
    if (data.size() != 0) {
      String strError;
      if (NetUtils.isNetworkAvailable(getContext())) {
        strError = "数据加载失败，请稍后重试";
      } else {
        strError = "网络异常，请检查您的网络";
      }
      Snackbar snackbar = Snackbar.make(recyclerView, strError, 1000);
      snackbar.getView().setBackgroundResource(R.color.news_snake_bar_bg_color);
      snackbar.show();
      return;
    }
    // The ViewStub inflates only once, so the error view is kept and reused.
    if (errorView == null) {
      ViewStub vs = (ViewStub) findView(R.id.search_result_error_layout);
      View root = vs.inflate();
      errorView = root.findViewById(R.id.error_layout);
      errorView.setOnClickListener(new SearchRetryClickListener(this));
    }
    errorView.setVisibility(View.VISIBLE);
    TextView tvError = ((TextView) errorView.findViewById(R.id.error_tip));
    // With a network available, the failure is shown as no results, and the message quotes the
    // keyword.
    if (NetUtils.isNetworkAvailable(getContext())) {
      tvError.setText("未找到“" + keyword + "”相关搜索，请检查关键字后重试");
    } else {
      tvError.setText(R.string.net_error_tip);
    }
  }

  final void showLoading() {
    // Looked up on first use and then kept.
    if (loadingView == null) {
      loadingView = findView(R.id.loading_layout);
    }
    loadingView.setVisibility(View.VISIBLE);
  }

  void search(String keyword) {
    // Only the error view is cleared here; the loading view is left to showLoading and
    // hideLoadingView.
    hideErrorView();

    searchTask = HttpTaskFactory.executeGet("https://open.snssdk.com/data/stream/search/v1/",
        ParamManager.getInstance().buildSearchParams(data.size(), keyword, searchType),
        SearchBean.class,
        new SearchResultCallback(this));
  }

  private void reportSearchClick(String title, String url) {
    AppProxy proxy = DuoNewsLib.getInstance().getAppProxy();
    // Search clicks reach the host app with the fixed category "搜索". Unlike NewsFragment, no
    // Analytics2 event with the title and URL is sent.
    if (proxy != null) {
      proxy.onArticleClick(title, url, "搜索");
    }
  }

  void openResult(int position) {
    // Bounds are checked first. The category event is sent before the null and empty-URL checks,
    // and category is null if setQuery was never called.
    if (position < 0 || position >= data.size()) {
      return;
    }
    Map<String, String> params = new HashMap<>();
    params.put("category", category);
    Analytics2.trackEvent(getContext(), "click_category_news", params);

    DebugLog.debug("click_category_news", "click_category_news, from:" + category);

    SearchBean.DataBean result = data.get(position);
    if (result == null) {
      return;
    }

    String articleUrl = result.getArticleUrl();
    if (StringUtils2.isEmpty(articleUrl)) {
      return;
    }

    reportSearchClick(result.getTitle(), articleUrl);

    // Unlike NewsFragment.openArticle, no author extras are added.
    Intent intent = new Intent(getContext(), NewsDetailActivity.class);
    intent.putExtra("article_url", articleUrl);
    intent.putExtra("has_video", result.isHasVideo());
    intent.putExtra("share_url", result.getShareUrl());
    startActivity(intent);
  }
}
