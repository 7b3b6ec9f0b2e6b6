/*
 * Keeps a reference to the search fragment for history item clicks, but onItemClick ignores the
 * click.
 */
package com.melnodex.oldboy.ui.view.search;

import android.view.View;
import android.widget.AdapterView;

/**
 * 历史搜索条目点击监听。
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchFrg searchFrg;

    SearchItemClickListener(SearchFrg searchFrg) {
        this.searchFrg = searchFrg;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
