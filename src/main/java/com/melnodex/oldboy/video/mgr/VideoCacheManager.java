/*
 * Keeps one app-wide manager that owns a lazily built HttpProxyCacheServer, which caches video in
 * a directory taken from StoragePaths, and decides how a clip is played. playOrCacheVideo first
 * asks the secondary MV cache for an already downloaded file, then checks the network, then asks
 * the proxy whether the URL is fully cached. In each case it reports exactly one outcome to
 * MvUrlCallback observers through MessageManager and returns. The directory path is set by
 * getInstance, so getInstance must run before the proxy is first built.
 */
package com.melnodex.oldboy.video.mgr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.HttpProxyCacheServer;
import com.melnodex.base.utils.NetworkUtils;
import com.melnodex.oldboy.base.messagemgr.MessageID;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.core.ServiceLocator;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.listener.MvUrlCallback;
import com.melnodex.oldboy.storage.StoragePaths;

import java.io.File;

/**
 * 边播边缓存的管理类。
 */


public class VideoCacheManager {

    private HttpProxyCacheServer proxyServer;
    private String keyPrefix;

    private Context context;

    @SuppressLint("StaticFieldLeak")
    private static volatile VideoCacheManager instance;

    private static String cacheDirPath;


    private VideoCacheManager(Context appContext) {
        context = appContext;
    }


    /**
     * Double-checked locking on the volatile field builds the instance once, keeping the context
     * of the first caller. The directory path is refreshed on every call, not only the first.
     */
    public static VideoCacheManager getInstance(Context appContext) {
        if (instance == null) {
            synchronized (VideoCacheManager.class) {
                if (instance == null) {
                    instance = new VideoCacheManager(appContext);
                }
            }
        }
        cacheDirPath = StoragePaths.getDirectory(7);

        return instance;
    }


    /**
     * Creates the directory if needed before handing out the path, so the proxy builder always
     * gets an existing folder.
     */
    public String getCacheDirPath() {
        String path = cacheDirPath;
        createDirIfAbsent(path);
        return path;
    }

    /**
     * Returns true only when the directory was missing and mkdirs created it. An existing
     * directory and a failed creation both give false.
     */
    public static boolean createDirIfAbsent(String dirVideoPath) {
        File dir = new File(dirVideoPath);
        if (!dir.exists()) {
            return dir.mkdirs();
        }
        return false;
    }

    public HttpProxyCacheServer getProxyServer() {
        if (proxyServer == null) {
            proxyServer = createProxyServer();
        }
        return proxyServer;
    }

    /**
     * Same lazy build as getProxyServer, for callers that only need the server to exist.
     */
    public void ensureProxyServer() {
        if (proxyServer == null) {
            proxyServer = createProxyServer();
        }
    }


    /**
     * Cache files are named from the URL's last path part, so two URLs ending in the same segment
     * map to the same file in this directory.
     */
    private HttpProxyCacheServer createProxyServer() {
        return new HttpProxyCacheServer.Builder(context)
                .cacheDirectory(new File(getCacheDirPath()))
                .fileNameGenerator(new CacheFileNameGenerator(this))
                .build();
    }


    /**
     * 直接播放或者缓存
     */
    public void playOrCacheVideo(CommonBean cb, String callback) {
        // A non-null Uri means the clip is already downloaded, and that takes priority over the
        // network and proxy checks.
        final Uri downloadUrl = ServiceLocator.getSecondaryMvCache().getDownloadedUri(cb, callback);
        if (downloadUrl != null) {
            // 有缓存，直接播放
            MessageManager.getInstance().syncNotify(MessageID.OBSERVER_MVCACHE, new MessageManager.Caller<MvUrlCallback>() {
                @Override
                public void call() {
                    ob.onDownloadedFile(downloadUrl);
                }
            });

            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            // 无网络
            MessageManager.getInstance().syncNotify(MessageID.OBSERVER_MVCACHE, new MessageManager.Caller<MvUrlCallback>() {
                @Override
                public void call() {
                    int NONET = 3;
                    // Offline, the method stops before any proxy is built.
                    ob.onRequestUrlFailed(NONET);
                }
            });
            return;
        }
        boolean isFull;
        if (proxyServer == null) {
            // getProxyServer stores the new server in the field, so proxyServer is non-null from
            // here on.
            getProxyServer();
        }
        // isCached reports whether the whole file is on disk. The proxy URL is handed out either
        // way, so playback streams through the proxy while it fills the cache.
        isFull = proxyServer.isCached(cb.mDUrl);
        Uri uri = Uri.parse(proxyServer.getProxyUrl(cb.mDUrl));
        // The flag passed to onCacheFile is this full-cache result.
        if (isFull) {
            MessageManager.getInstance().syncNotify(MessageID.OBSERVER_MVCACHE, new MessageManager.Caller<MvUrlCallback>() {
                @Override
                public void call() {
                    ob.onCacheFile(uri, true);
                }
            });
        } else {
            MessageManager.getInstance().syncNotify(MessageID.OBSERVER_MVCACHE, new MessageManager.Caller<MvUrlCallback>() {
                @Override
                public void call() {
                    ob.onCacheFile(uri, false);
                }
            });
        }
    }


}
