package com.melnodex.oldboy.ui.base;

import android.view.View;

import com.melnodex.oldboy.R;

/**
 * Shared click listener of the title header: the left button goes back, the right button runs
 * onShowHook and the right text runs onHideHook.
 */
class TitleClickListener implements View.OnClickListener {
    final BaseTitleFrg fragment;

    TitleClickListener(BaseTitleFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left_btn) {
            fragment.goBack();
        } else if (id == R.id.iv_right_btn) {
            fragment.onShowHook();
        } else if (id == R.id.tv_right_btn) {
            fragment.onHideHook();
        }
    }
}
