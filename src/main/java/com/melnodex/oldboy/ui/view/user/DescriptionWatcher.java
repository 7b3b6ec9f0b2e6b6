/*
 * Marks the edit activity as changed on any edit to the description, so saveUserInfo no longer
 * exits straight away. The before and after callbacks do nothing.
 */
package com.melnodex.oldboy.ui.view.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 简介输入监听。
 */
class DescriptionWatcher implements TextWatcher {
    final EditUserInfoActivity activity;

    DescriptionWatcher(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.changed = true;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
