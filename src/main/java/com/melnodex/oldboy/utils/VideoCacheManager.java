/*
 * Holds one lazily built local HTTP proxy cache for media URLs and exposes it through static
 * helpers. getProxyServer builds the proxy on first use with a 256 MB limit, the directory from
 * setCacheDirectory or a default storage path, and file names derived from URLs. If building
 * throws, the field stays null and the build is retried on the next call. Every helper checks for
 * a null proxy and falls back to the original URL, false, null or no action. shutdown drops the
 * current proxy, so the next helper call builds a fresh one.
 */
package com.melnodex.oldboy.utils;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.FileNameGenerator;
import com.melnodex.common.file.FileNames;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.storage.StoragePaths;

import java.io.File;

/**
 * 视频缓存管理器，用于管理代理服务器和缓存功能
 */
public class VideoCacheManager {
    private static final String TAG = "MediaCacheServer";

    private HttpProxyCacheServer proxyServer;
    /**
     * The directory the current proxy was built with. getCacheFile reads this field rather than
     * cacheDirectory, so a later setCacheDirectory does not change where lookups go.
     */
    private File proxyCacheDirectory;
    private static String cacheDirectory;

    public static String getProxyUrl(String url, boolean allowCachedFileUri) {
        HttpProxyCacheServer proxy = getInstance().getProxyServer();
        // Without a proxy the original URL is returned, so playback goes straight to the network.
        return proxy != null ? proxy.getProxyUrl(url, allowCachedFileUri) : url;
    }
    public static String getProxyUrl(String url) {
        HttpProxyCacheServer proxy = getInstance().getProxyServer();
        return proxy != null ? proxy.getProxyUrl(url) : url;
    }

    public static boolean isCached(String url) {
        HttpProxyCacheServer proxy = getInstance().getProxyServer();
        return proxy != null && proxy.isCached(url);
    }


    private FileNameGenerator createFileNameGenerator() {
        // The proxy and getCacheFile both name files through this generator, so a cached file's
        // name can be recomputed from its URL.
        return url -> FileNames.generateName(url, false);
    }

    /**
     * 设置自定义缓存目录
     *
     * @param directory 目录路径
     */
    public static void setCacheDirectory(String directory) {
        // Affects the proxy only if set before the proxy is built. getCacheFile uses the directory
        // the current proxy was built with.
        cacheDirectory = directory;
    }

    private HttpProxyCacheServer createProxyServer() {
        File dir = getCacheDirectory();
        proxyCacheDirectory = dir;
        return new HttpProxyCacheServer.Builder(App.getInstance())
                .maxCacheSize(1024L * 1024L * 256L) // 256 MB
                .cacheDirectory(dir)
                .fileNameGenerator(createFileNameGenerator())
                .build();
    }

    private VideoCacheManager() {
        // Private constructor to prevent direct instantiation
    }

    /**
     * 单例持有者
     */
    private static class Holder {
        private static final VideoCacheManager INSTANCE = new VideoCacheManager();
    }

    /**
     * 获取单例实例
     */
    public static VideoCacheManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 获取代理服务器实例
     */
    private synchronized HttpProxyCacheServer getProxyServer() {
        if (proxyServer == null) {
            try {
                proxyServer = createProxyServer();
            } catch (Exception e) {
                DebugLog.debug(TAG, "getProxy: " + e.getMessage());
            }
        }
        return proxyServer;
    }

    /**
     * 注册缓存监听器
     *
     * @param listener 监听器
     * @param url      监听的URL
     */
    public static void registerCacheListener(CacheListener listener, String url) {
        HttpProxyCacheServer proxy = getInstance().getProxyServer();
        if (proxy != null) {
            proxy.registerCacheListener(listener, url);
        }
    }

    /**
     * 关闭代理服务器
     */
    public static void shutdown() {
        // Does nothing when no proxy has been built. A later use builds a new proxy.
        VideoCacheManager instance = getInstance();
        HttpProxyCacheServer proxy;
        // The field is cleared under the instance lock, but the proxy's own shutdown runs outside
        // the lock, so other callers are not blocked while it runs.
        synchronized (instance) {
            proxy = instance.proxyServer;
            instance.proxyServer = null;
        }
        if (proxy != null) {
            proxy.shutdown();
        }
    }

    /**
     * 获取缓存目录
     */
    private File getCacheDirectory() {
        // The default is stored in the static field, so later proxies reuse it unless
        // setCacheDirectory changes it.
        if (cacheDirectory == null) {
            cacheDirectory = StoragePaths.getDirectory(7);
        }

        return new File(cacheDirectory);
    }

    /**
     * 取消注册缓存监听器
     *
     * @param listener 监听器
     */
    public static void unregisterCacheListener(CacheListener listener) {
        HttpProxyCacheServer proxy = getInstance().getProxyServer();
        if (proxy != null) {
            proxy.unregisterCacheListener(listener);
        }
    }

    public static void unregisterCacheListener(CacheListener listener, String url) {
        HttpProxyCacheServer proxy = getInstance().getProxyServer();
        if (proxy != null) {
            proxy.unregisterCacheListener(listener, url);
        }
    }

    /**
     * 获取缓存文件
     *
     * @param url 媒体URL
     * @return 缓存文件，如果尚未缓存或出现错误则返回null
     */
    public static File getCacheFile(String url) {
        VideoCacheManager instance = getInstance();

        // 先验证代理服务器和缓存状态
        if (instance.getProxyServer() == null || !isCached(url)) {
            return null;
        }

        try {
            File cacheDir = instance.proxyCacheDirectory;
            FileNameGenerator generator = instance.createFileNameGenerator();

            // Rebuilds the name from the URL with the same generator and joins it to the directory
            // the current proxy was built with.
            String fileName = generator.generate(url);
            return new File(cacheDir, fileName);
        } catch (Exception e) {
            DebugLog.debug(TAG, "getCacheFile: Error creating cache file");
            return null;
        }

    }

}
