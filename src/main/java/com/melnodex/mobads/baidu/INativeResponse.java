package com.melnodex.mobads.baidu;

import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;

/**
 * One Baidu native ad as the app uses it: its texts, plus impression and click reporting.
 */
public interface INativeResponse extends NativeResponse {
    void recordImpression(View view);

    void handleClick(View view);
}
