/*
 * Mutable record of one cache download. The total comes from the HTTP content length, so it can be
 * -1.
 */
package com.melnodex.oldboy.media.mvcache.download;

/**
 * 一个缓存任务。
 */
public class CacheTask {
    public int rid;
    public String quality;
    public long cachedSize;
    public long totalSize;

    @Override
    public String toString() {
        return "CacheTask{rid=" + rid + ", quality=" + quality + ", cached=" + cachedSize + "/" + totalSize + "}";
    }
}
