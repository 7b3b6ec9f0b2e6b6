/*
 * Contract of the playback cache, keyed by item and quality wherever the answer depends on them.
 * Methods that take an item and quality check for local or cached files and start, continue,
 * cancel or abort that item's download. The argument-free queries, stopCache, release and
 * getCacheType act on whatever state the implementation currently holds.
 */
package com.melnodex.oldboy.media.mvcache;

import com.melnodex.oldboy.data.CommonBean;

/**
 * 播放缓存：本地文件、缓存文件和在线地址的选择，以及缓存下载的控制。
 */
public interface MvCache {
    void clearCache();

    void autoClearOldCacheFiles();

    void startDownload(CommonBean mv, String mvQuality);

    boolean abortCache(CommonBean mv);

    void requestPlay(CommonBean mv, String mvQuality);

    boolean hasAnyLocalFile(CommonBean mv);

    boolean continueRequestMvPlayUrl(CommonBean mv, String mvQuality, long position);

    boolean isDownloading();

    void checkCacheFileIsValid(CommonBean mv, String mvQuality);

    boolean continueDownload(CommonBean mv, String mvQuality);

    boolean cancelDownload(CommonBean mv, String mvQuality);

    boolean hasLocalFile(CommonBean mv, String mvQuality);

    /** The finished cache file of the item, or null. */
    String getCachedPath(CommonBean mv, String mvQuality);

    boolean isCacheComplete(CommonBean mv, String mvQuality);

    boolean isPlayable();

    boolean isLocalUnplayable();

    boolean isReadingCache();

    boolean isCacheReady();

    void stopCache();

    void release();

    int getCacheType();
}
