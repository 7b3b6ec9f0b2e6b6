/*
 * Lookup and record of finished video files per item and quality. The get methods return a file
 * Uri or null, and add/remove keep a stored path.
 */
package com.melnodex.oldboy.media.mvcache.store;

import android.net.Uri;

import com.melnodex.oldboy.data.CommonBean;

/**
 * 已完成的 MV 文件的登记。
 */
public interface MvCacheStore {
    Uri getDownloadedUri(CommonBean bean, String quality);

    Uri getCachedUri(CommonBean bean, String quality);

    boolean isRecorded(CommonBean bean, String quality);

    void addDownload(CommonBean bean, String quality, String path);

    void removeDownload(CommonBean bean, String quality);
}
