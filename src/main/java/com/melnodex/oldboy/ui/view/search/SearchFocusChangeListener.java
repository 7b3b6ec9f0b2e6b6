/*
 * On gaining focus with a non-empty suggestion list, opens the search box's drop-down. On losing
 * focus, hides the soft keyboard.
 */
package com.melnodex.oldboy.ui.view.search;

import android.view.View;

import com.melnodex.base.utils.DevUtils;

/**
 * 搜索框焦点变化监听。
 */
class SearchFocusChangeListener implements View.OnFocusChangeListener {
    final SearchFrg searchFrg;

    SearchFocusChangeListener(SearchFrg searchFrg) {
        this.searchFrg = searchFrg;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && searchFrg.suggestions != null && searchFrg.suggestions.size() != 0) {
            // Any exception from showDropDown is swallowed and ends the handler. The keyboard
            // branch needs hasFocus to be false, so it would not have run here anyway.
            try {
                searchFrg.searchInput.showDropDown();
            } catch (Exception e) {
                return;
            }
        }
        if (!hasFocus) {
            DevUtils.hideKeyboard(searchFrg.getActivity(), v);
        }
    }
}
