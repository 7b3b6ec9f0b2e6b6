// Stand-in for Baidu mobads' com.baidu.mobad.feeds.NativeResponse (not served by any registry): one
// native ad's texts and picture.
package com.baidu.mobad.feeds;

import android.content.Context;

public interface NativeResponse {
    boolean isAdAvailable(Context context);

    String getTitle();

    String getDesc();

    String getImageUrl();

    boolean isDownloadApp();
}
