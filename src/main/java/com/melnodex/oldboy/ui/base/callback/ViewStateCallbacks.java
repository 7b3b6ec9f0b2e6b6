/*
 * Contract for switching a view between loading, error, content and hidden states, and for setting
 * its title and retry listener.
 */
package com.melnodex.oldboy.ui.base.callback;

import android.view.View;

/**
 * 视图状态回调
 */

public interface ViewStateCallbacks {
    void showLoading2();
    void showError();
    void showLoading();
    void showContent();

    void hide();
    void setTitle(String title);
    void setRetryListener(View.OnClickListener listener);
}
