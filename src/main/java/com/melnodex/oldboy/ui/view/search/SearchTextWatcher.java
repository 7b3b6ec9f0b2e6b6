/*
 * Updates the clear control's visibility at every stage of a text edit by passing the text to
 * updateClearVisibility.
 */
package com.melnodex.oldboy.ui.view.search;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索框输入变化监听。
 */
class SearchTextWatcher implements TextWatcher {
    final SearchFrg searchFrg;

    SearchTextWatcher(SearchFrg searchFrg) {
        this.searchFrg = searchFrg;
    }

    @Override
    public void afterTextChanged(Editable s) {
        searchFrg.updateClearVisibility(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Here s still holds the text before the edit, so the visibility is computed briefly from
        // the old value until the next two callbacks update it.
        searchFrg.updateClearVisibility(s);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        searchFrg.updateClearVisibility(s);
    }
}
