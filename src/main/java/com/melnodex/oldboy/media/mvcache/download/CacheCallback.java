/*
 * Lifecycle of one cache download, each event carrying its task. ProxyCacheCallback fires them
 * from the thread that copies the stream.
 */
package com.melnodex.oldboy.media.mvcache.download;

/**
 * 缓存下载的事件。
 */
public interface CacheCallback {
    void onStartCacheFile(CacheTask task);

    void onResumeCacheFile(CacheTask task, long oldFileSize);

    void onEndCacheFile(CacheTask task);

    void onCacheProgress(CacheTask task, int progress);

    void onCacheError(CacheTask task, Exception e);

    void onCacheCancel(CacheTask task);
}
