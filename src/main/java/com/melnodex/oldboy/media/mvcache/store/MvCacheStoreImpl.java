/*
 * getCachedUri prefers the recorded path while that file exists, and otherwise falls back to
 * getDownloadedUri. isRecorded checks only that a path is stored, not that its file still exists.
 */
package com.melnodex.oldboy.media.mvcache.store;

import android.net.Uri;

import com.melnodex.base.utils.ShareLogger;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.download.DownloadManager2;

import java.io.File;

/**
 * Records are kept in the preferences under "mv_file_<rid>_<quality>". An item whose download in
 * the download queue has finished counts as downloaded too.
 */
public class MvCacheStoreImpl implements MvCacheStore {
    /**
     * Example: rid 42 with quality "hd" gives mv_file_42_hd. A null quality gives mv_file_42_null.
     */
    private static String key(CommonBean bean, String quality) {
        return "mv_file_" + bean.mRid + "_" + quality;
    }

    @Override
    public Uri getDownloadedUri(CommonBean bean, String quality) {
        if (bean == null) {
            return null;
        }
        // Quality is not used here, because DownloadManager2.getFilePath takes only the item.
        File file = new File(DownloadManager2.getFilePath(bean));
        return file.exists() ? Uri.fromFile(file) : null;
    }

    @Override
    public Uri getCachedUri(CommonBean bean, String quality) {
        if (bean == null) {
            return null;
        }
        String path = ShareLogger.getString(key(bean, quality), null);
        // A record whose file is gone falls through to the download queue's file instead of
        // returning null.
        if (path != null && new File(path).exists()) {
            return Uri.fromFile(new File(path));
        }
        return getDownloadedUri(bean, quality);
    }

    @Override
    public boolean isRecorded(CommonBean bean, String quality) {
        return bean != null && ShareLogger.getString(key(bean, quality), null) != null;
    }

    @Override
    public void addDownload(CommonBean bean, String quality, String path) {
        ShareLogger.putString(key(bean, quality), path);
    }

    @Override
    public void removeDownload(CommonBean bean, String quality) {
        ShareLogger.remove(key(bean, quality));
    }
}
