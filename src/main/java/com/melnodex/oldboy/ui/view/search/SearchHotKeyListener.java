/*
 * When a hot keyword is tapped, puts it in the search box, shows its results tagged with a
 * flavor-suffixed "hotkey" source, records it as lastQuery and hides the keyboard.
 */
package com.melnodex.oldboy.ui.view.search;

import com.melnodex.base.utils.DevUtils;
import com.melnodex.oldboy.data.mgr.AppFlavor;

/**
 * 热点词监听器。
 */
class SearchHotKeyListener implements SearchHotKeyFrg.OnKeyClickListener {
    final SearchFrg searchFrg;

    SearchHotKeyListener(SearchFrg searchFrg) {
        this.searchFrg = searchFrg;
    }

    @Override
    public void onKeyClick(String key) {
        searchFrg.searchInput.setText(key);
        searchFrg.showSearchResult(key, AppFlavor.withFlavorSuffix("hotkey"));
        searchFrg.lastQuery = key;
        DevUtils.hideKeyboard(searchFrg.getHostActivity(), searchFrg.holder.getItemView());
    }
}
