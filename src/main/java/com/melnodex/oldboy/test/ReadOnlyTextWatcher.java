package com.melnodex.oldboy.test;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches a read-only field (the ad unit ids): nothing is taken over into the config.
 */
class ReadOnlyTextWatcher implements TextWatcher {
    final ConfigTestActivity activity;

    ReadOnlyTextWatcher(ConfigTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
