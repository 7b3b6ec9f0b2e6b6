package com.melnodex.duonewslib.ad;

import android.view.View;

/**
 * An ad the host puts into the news list (the host hands a NewsBean.DataBean).
 */
public interface AdItem {

    /**
     * The host's handling of one ad's exposure and clicks.
     */
    interface AdEvent {
        boolean isInvalid();

        void onAdClick(View view);

        void onAdExpose(View itemLayout, View clickView);
    }
}
