/*
 * Logs a tapped search result against the fragment's source argument and the item's mThirdPartyId.
 * It does this only when searchType is 1 and the data is not null; every other click does nothing
 * here.
 */
package com.melnodex.oldboy.ui.view.search;

import android.view.View;

import com.melnodex.oldboy.base.logger.LogHelper;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.ui.base.adapter.BaseListAdapter;

/**
 * 搜索结果条目点击监听。
 */
class SearchResultItemClickListener implements BaseListAdapter.ItemListener<CommonBean> {
    final SearchResultFrg fragment;

    SearchResultItemClickListener(SearchResultFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, CommonBean data, int position) {
        if (fragment.searchType == 1 && data != null) {
            LogHelper.logMoreVideo(fragment.sourceArg, data.mThirdPartyId);
        }
    }
}
