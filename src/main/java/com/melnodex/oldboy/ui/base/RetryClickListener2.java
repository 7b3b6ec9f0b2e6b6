/*
 * Click listener that reloads the given fragment by calling its refresh method.
 */
package com.melnodex.oldboy.ui.base;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener {
    final LoadableFrg fragment;

    RetryClickListener2(LoadableFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.refresh();
    }
}
