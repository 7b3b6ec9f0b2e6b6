/*
 * Maps NewsAdapter events onto NewsFragment. Item taps open the article, refresh and load-more
 * both call loadNews, and a retry only scrolls the list to the top.
 */
package com.melnodex.duonewslib.ui.fragment;

import com.melnodex.duonewslib.ui.adapter.NewsAdapter;

class NewsItemListener implements NewsAdapter.NewsListener {

  final NewsFragment fragment;

  NewsItemListener(NewsFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onItemClick(int position) {
    fragment.openArticle(position);
  }

  @Override public void onLoadRetry() {
    fragment.scrollToTop();
  }

  @Override public void onRefresh() {
    fragment.loadNews();
  }

  @Override public void onLoadMore() {
    fragment.loadNews();
  }
}
