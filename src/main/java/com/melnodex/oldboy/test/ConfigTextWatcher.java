/*
 * Copies an edited field's text into the activity's pendingValues under a fixed config key.
 */
package com.melnodex.oldboy.test;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The typed text becomes the pending value of its config key.
 */
class ConfigTextWatcher implements TextWatcher {
    final ConfigTestActivity activity;
    final String key;

    ConfigTextWatcher(ConfigTestActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit overwrites the key's entry with the whole current text, so typing "1" then "2"
        // leaves "12". An emptied field stores an empty string; it does not remove the key.
        activity.pendingValues.put(key, s.toString());
    }
}
