/*
 * Restarts the search for the current key when the search button is clicked, then logs an
 * analytics event.
 */
package com.melnodex.oldboy.ui.view.search;

import android.view.View;

import com.melnodex.oldboy.thirdparty.umeng.UmengInit;

/**
 * 搜索按钮点击监听。
 */
class SearchButtonClickListener implements View.OnClickListener {
    final SearchResultFrg fragment;

    SearchButtonClickListener(SearchResultFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // pageIndex is cleared before loadData runs, the same order the result list's search-click
        // handler uses.
        fragment.pageIndex = 0;
        fragment.loadData(fragment.currentKey, true);
        UmengInit.Ins_Analytics.sendEvent("youku_search_button_click");
    }
}
