/*
 * Lazily owns one shared HttpProxyCacheServer, through which media URLs are routed so their bytes
 * are cached on disk, up to 500 MB. The server is built on first use by getProxyServer, from the
 * cache directory (set by the caller, or "media_cache" under the external or internal cache) and a
 * FileNames-based name generator. All static entry points go through the singleton, and when
 * building fails they do nothing, return false or null, or pass the URL through. shutdown drops
 * the server so that the next call builds a fresh one. getCacheFile rebuilds a cached file's path
 * from the directory recorded at build time.
 */
package com.melnodex.common.util;

import android.os.Environment;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.FileNameGenerator;
import com.melnodex.common.BaseApplicatoin;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.common.file.FileNames;
import com.melnodex.duonewslib.util.StringUtils2;

import java.io.File;
import java.util.Locale;

/**
 * 整个媒体资源缓存管理
 */
public class MediaCacheManager {

    private static final String TAG = "MediaCacheServer";

    private HttpProxyCacheServer proxyServer;
    /**
     * Records the directory the current proxy was built with, so getCacheFile still matches the
     * server after cacheDirectory changes.
     */
    private File proxyCacheDirectory;

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
     * makes that thread-safe.
     */
    private static class SingletonHolder {
        private static final MediaCacheManager INSTANCE = new MediaCacheManager();
    }

    /**
     * This must be set before the proxy server is created. A later value does not move the running
     * cache, and getCacheFile uses the directory the current proxy was built with.
     */
    private static String cacheDirectory;

    public static void setCacheDirectory(String directory){
        cacheDirectory = directory;
    }

    private static boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        // Only a read-write mount counts; a read-only card falls back to the internal cache.
        return state != null && state.equals(Environment.MEDIA_MOUNTED);
    }

    private MediaCacheManager() {

    }

    public static MediaCacheManager getInstance() {
        return MediaCacheManager.SingletonHolder.INSTANCE;
    }

    private HttpProxyCacheServer createProxyServer() {
        File dir = getCacheDirectory();
        proxyCacheDirectory = dir;
        // 500 * 1024 * 1024 = 524,288,000 bytes, which fits in an int.
        return new HttpProxyCacheServer.Builder(BaseApplicatoin.getContext())
                .maxCacheSize(500 * 1024 * 1024)
                .cacheDirectory(dir)
                .fileNameGenerator(createFileNameGenerator())
                .build();
    }

    /**
     * Synchronized so that concurrent first calls build a single server; if building throws, the
     * field stays null and the next call tries again.
     */
    private synchronized HttpProxyCacheServer getProxyServer() {
        if (proxyServer == null) {
            try {
                proxyServer = createProxyServer();
            } catch (Exception e) {
                DebugLog.error(TAG, "getProxy: " + e.getMessage());
            }
        }
        return proxyServer;
    }

    //cache文件夹位置
    private File getCacheDirectory() {
        if(cacheDirectory == null){
            if (isSdCardMounted()) {
                // The chosen path is stored in the static field, so later proxies keep using it
                // even if the storage state changes.
                cacheDirectory = BaseApplicatoin.getContext().getExternalCacheDir() + File.separator + "media_cache/";
            } else {
                cacheDirectory = BaseApplicatoin.getContext().getCacheDir() + File.separator + "media_cache/";
            }
        }
        return new File(cacheDirectory);
    }

    //cache文件名生成策略
    private FileNameGenerator createFileNameGenerator() {
        // The server and getCacheFile both use this generator, so the cached file names they work
        // out agree.
        return url -> FileNames.generateName(url, false);
    }

    private static boolean isProxiable(String originUrl) {
        // The match is by prefix only, so "https" matches "http"; anything else, such as
        // "/sdcard/a.mp4", is treated as a bare local path.
        final String[] SCHEMES = new String[]{"http", "file", "content"};
        if (originUrl == null)
            return false;

        boolean result = false;
        for (String scheme : SCHEMES)
            result |= originUrl.toLowerCase(Locale.US).startsWith(scheme);

        return result;
    }

    public static String getProxyUrl(String originalUrl, boolean allowCachedFileUri){
        // A null or empty URL is returned unchanged, and no proxy is built.
        if(StringUtils2.isEmpty(originalUrl)){
            return originalUrl;
        }

        String url = originalUrl;
        if (!isProxiable(originalUrl)) {
            url = "file://" + originalUrl;
        }

        HttpProxyCacheServer proxy = MediaCacheManager.getInstance().getProxyServer();
        if (proxy != null) {
            // With allowCachedFileUri true, the library returns a local file Uri for a fully
            // cached URL instead of a proxy address; with no proxy, the URL built above is
            // returned for direct playback.
            url = proxy.getProxyUrl(url, allowCachedFileUri);
        }

        return url;
    }

    /**
     * 获取 代理 的媒体资源 url
     */
    public static String getProxyUrl(String originalUrl) {
        return getProxyUrl(originalUrl,true);
    }

    public static void registerUrlCacheListener(CacheListener listener,String originUrl){
        HttpProxyCacheServer proxyServer = MediaCacheManager.getInstance().getProxyServer();
        if(proxyServer != null){
            proxyServer.registerCacheListener(listener,originUrl);
        }
    }

    /**
     * 注册监听缓存
     */
    public static void registerCacheListener(CacheListener listener, String url) {
        HttpProxyCacheServer proxyServer = MediaCacheManager.getInstance().getProxyServer();
        if (proxyServer != null) {
            proxyServer.registerCacheListener(listener, url);
        }
    }

    /**
     * 取消监听缓存
     */
    public static void unregisterCacheListener(CacheListener listener) {
        HttpProxyCacheServer proxyServer = MediaCacheManager.getInstance().getProxyServer();
        if (proxyServer != null) {
            proxyServer.unregisterCacheListener(listener);
        }
    }

    /**
     * 关闭服务
     */
    public static void shutdown() {
        // Does nothing when no proxy has been built. A later use builds a new proxy.
        MediaCacheManager instance = MediaCacheManager.getInstance();
        // The reference is taken and cleared under the same lock as getProxyServer, then shut down
        // outside it, so a concurrent getter never gets a server that is being shut down.
        HttpProxyCacheServer proxyServer;
        synchronized (instance) {
            proxyServer = instance.proxyServer;
            instance.proxyServer = null;
        }
        if (proxyServer != null) {
            proxyServer.shutdown();
        }
    }


    /**
     * 获取缓存文件
     */
    public static File getCacheFile(String url) {
        // Returns null when there is no proxy or the URL is not cached. The path is rebuilt from
        // the proxy's cache directory and the name generator, which must match the server's.
        if (MediaCacheManager.getInstance().getProxyServer() != null) {
            //存在proxy，校验是否缓存
            if (MediaCacheManager.isCached(url)) {
                try {
                    // The file is rebuilt from the directory recorded at build time and the URL as
                    // passed in, so it matches only if the caller uses the same URL form the
                    // server cached.
                    File file = new File(MediaCacheManager.getInstance().proxyCacheDirectory, MediaCacheManager.getInstance().createFileNameGenerator().generate(url));
                    return file;
                } catch (Exception e) {
                    DebugLog.error(TAG, "getCacheFile: Error creating cache file");
                }
            }
        }
        return null;
    }

    /**
     * 看是否缓存
     */
    public static boolean isCached(String url) {
        // Checking the cache builds the proxy if none exists yet.
        HttpProxyCacheServer proxyServer = MediaCacheManager.getInstance().getProxyServer();
        if (proxyServer != null) {
            return proxyServer.isCached(url);
        }
        return false;
    }

}
