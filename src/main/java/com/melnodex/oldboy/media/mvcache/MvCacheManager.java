/*
 * Decides where a requested video plays from: a registered downloaded file, a finished cache file,
 * an unfinished cache file, or an online URL served through a local proxy server that caches as it
 * streams. requestPlay probes these sources in that order, records the result in cacheState and
 * the cacheReady/playable flags, and tells MvUrlCallback observers through MessageManager.
 * startDownload and continueDownload then call startCache to act on that state. The
 * CacheDownloader reports back through the CacheCallback methods, which update the same flags.
 * pendingRid marks a video whose caching was aborted, so the playability checks refuse it until
 * another video is requested.
 */
package com.melnodex.oldboy.media.mvcache;

import android.net.Uri;
import android.text.TextUtils;

import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.base.utils.NetworkUtils;
import com.melnodex.core.thread.DuoThreadPool;
import com.melnodex.oldboy.listener.MvUrlCallback;
import com.melnodex.oldboy.storage.StoragePaths;
import com.melnodex.oldboy.base.messagemgr.MessageID;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.media.mvcache.download.CacheCallback;
import com.melnodex.oldboy.media.mvcache.download.CacheDownloader;
import com.melnodex.oldboy.media.mvcache.download.CacheTask;
import com.melnodex.oldboy.media.mvcache.download.ProxyCacheCallback;
import com.melnodex.oldboy.media.mvcache.proxy.LocalProxyServer;
import com.melnodex.oldboy.core.ServiceLocator;

import com.melnodex.common.util.FileUtils;

import java.io.File;
import java.util.Random;

/**
 * 播放缓存控制中心
 */
public class MvCacheManager implements MvCache, CacheCallback {
    private static final String TAG = "b";

    /**
     * The four cache states, assigned by requestPlay in the order it probes sources; STATE_ONLINE
     * is the value before any request.
     */
    static final int STATE_LOCAL = 1;
    static final int STATE_CACHED = 2;
    static final int STATE_UNFINISHED = 3;
    static final int STATE_ONLINE = 4;

    /**
     * markStaleFiles renames only files matching CACHE_SUFFIXES, and the new names end in
     * DELAY_SUFFIX.
     */
    private static String DAT_SUFFIX = ".dat";
    private static String DELAY_SUFFIX = ".delay";
    /**
     * 7 days expressed in milliseconds (604,800,000); autoClearOldCacheFiles deletes files whose
     * lastModified is older than this.
     */
    private static final long ONE_WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000L;

    private static String[] CACHE_SUFFIXES = new String[]{DAT_SUFFIX};

    /**
     * Selects the image host number in buildImageUrl; it cycles 1, 2, 3 and then back to 1.
     */
    private static volatile int imgIndex = 1;

    /**
     * Written only by setProxyAgent; these fields are static, so every instance sees the same
     * proxy settings.
     */
    public static volatile boolean useWoProxy = false;
    public static volatile String agentIp = "";
    public static volatile int agentPort = 0;
    /**
     * Static and set to true before the sweep is submitted; this class never sets it back, so the
     * old-file sweep runs once per loaded class.
     */
    private static boolean autoClearDone = false;

    CommonBean currentBean;
    String currentQuality;
    CacheDownloader cacheDownloader;

    boolean cacheReady = false; // 是否已缓存数据或播放ready
    boolean playable = false; // 是否可播放
    boolean downloading = false; // 是否正在下载
    boolean fromFinishedCache = false; // 是否来自已完成的缓存文件播放
    boolean cacheFileOpen = false; // 缓存文件是否已读取过
    boolean downloadFailed = false; // 下载过程出现错误

    /**
     * Holds the rid passed to abortCache, and 0 when no video is aborted; while it equals the
     * current bean's rid, isPlayable and continueDownload return false.
     */
    long pendingRid = 0;
    int cacheState = STATE_ONLINE;
    private Random random = new Random(System.currentTimeMillis());

    private int successCount = 0;
    private int failCount = 0;
    private long lastRid = 0;

    /**
     * Set by continueRequestMvPlayUrl so that it requests the online URL only once; requestPlay
     * sets it back to false.
     */
    boolean continuing = false;
    Uri currentUri;
    /**
     * A value of -1 means nothing has been forwarded yet, so the next value passed to
     * onCacheProgress is always different and always reaches observers.
     */
    private int lastProgress = -1;

    LocalProxyServer proxyServer;

    @Override
    public void clearCache() {
        // Nothing is deleted here; matching files in the cache directory are renamed to random
        // .delay names.
        markStaleFiles(StoragePaths.getDirectory(7));
    }

    @Override
    public void autoClearOldCacheFiles() {
        if (autoClearDone)
            return;
        autoClearDone = true;
        // The sweep runs on a pool thread, so the caller does not wait for file I/O; an exception
        // ends the loop and is printed.
        DuoThreadPool.submit(DuoThreadPool.JobType.NORMAL, new Runnable() {
            @Override
            public void run() {
                String path = StoragePaths.getDirectory(7);
                File[] files = FileUtils.listFiles(path);
                if (files == null || files.length <= 0)
                    return;
                try {
                    int count = 0;
                    for (int i = files.length - 1; i >= 0; i--) {
                        File f = files[i];
                        // Example: a file last modified 8 days ago is older than ONE_WEEK_MILLIS
                        // and is deleted, while one modified 6 days ago is kept. count grows
                        // before delete is called, so it counts candidates whatever delete
                        // returns.
                        if (System.currentTimeMillis() - f.lastModified() > ONE_WEEK_MILLIS) {
                            count += 1;
                            f.delete();
                        }
                    }
                    DebugLog.debug("MVCache", "-----autoClearOldCacheFiles--count=" + count);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * Works recursively: for a directory it visits each child that listFiles returns with the
     * CACHE_SUFFIXES filter; for a file it renames it within its own directory.
     */
    private void markStaleFiles(String path) {
        File f = new File(path);
        if (!f.exists())
            return;
        if (f.isDirectory()) {
            File[] children = FileUtils.listFiles(path, CACHE_SUFFIXES);
            for (File c : children) {
                markStaleFiles(c.getPath());
            }
        } else {
            String parentPath = FileUtils.getParentPath(path) + File.separator;
            // nextInt can be negative, so a name such as -42.delay is possible.
            int n = random.nextInt();
            String relativePath = n + DELAY_SUFFIX;
            // While FileUtils.isExistingFile reports true for the candidate, another random int is prepended, e.g.
            // 123.delay becomes 456123.delay.
            while (FileUtils.isExistingFile(parentPath + relativePath)) {
                relativePath = random.nextInt() + relativePath;
            }

            f.renameTo(new File(parentPath + relativePath));
        }
    }

    /**
     * 检查并获取可以播放的本地资源, 如果没有则开启缓存
     */
    @Override
    public void startDownload(final CommonBean mv, final String mvQuality) {
        // Reset so that the first progress report of this download always reaches observers.
        lastProgress = -1;
        /* 先清除未知的缓存播放请求 */
        pendingRid = 0;

        // After an error the downloader stays stopped and downloadFailed stays set; without
        // clearing both here, startCache would report onCacheFailed(4) again whenever no cache
        // file is open.
        if (downloadFailed && cacheDownloader != null) {
            /* 允许继续缓存 */
            downloadFailed = false;
            cacheDownloader.setStopped(false);
        }

        // requestPlay picks cacheState and may clear downloading; the flags are then set to
        // downloading and not ready before startCache acts on the chosen state.
        this.requestPlay(mv, mvQuality);
        downloading = true;
        cacheReady = false;
        startCache(mv, mvQuality);
    }

    /**
     * 按当前的缓存状态开始下载, 下载出错且未在读取缓存时返回false
     */
    private boolean startCache(final CommonBean mv, final String mvQuality) {
        // A failed download with no cache file open has nothing to play or resume, so observers
        // get onCacheFailed(4) and the caller gets false.
        if (downloadFailed && !cacheFileOpen) {
            MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_MVCACHE, new MessageManager.Caller<MvUrlCallback>() {
                @Override
                public void call() {
                    ob.onCacheFailed(4);
                }
            });
            return false;
        }
        switch (cacheState) {
            case STATE_LOCAL:
                // Work is done only when the downloaded file is not yet recorded in the secondary
                // cache. In that case it is registered on a pool thread and reported as finished.
                if (!ServiceLocator.getSecondaryMvCache().isRecorded(mv, mvQuality)) {
                    /* 本地文件尚未登记, 登记为下载文件 */
                    playable = true;
                    downloading = true;
                    DuoThreadPool.submit(DuoThreadPool.JobType.NORMAL, new Runnable() {
                        @Override
                        public void run() {
                            // The path is built as download dir / rid_quality.mp4; for example,
                            // rid 123 with quality MP4 gives .../123_MP4.mp4.
                            final String path = StoragePaths.getVideoDownloadDir(mv) + File.separator + mv.mRid + "_" + mvQuality + ".mp4";
                            MessageManager.getInstance().asyncRun(new MessageManager.Runner() {
                                @Override
                                public void call() {
                                    // Registering the MP4 quality first removes any MP4L entry for
                                    // the same bean, which leaves one quality recorded.
                                    if ("MP4".equals(mvQuality)) {
                                        ServiceLocator.getSecondaryMvCache().removeDownload(currentBean, "MP4L");
                                    }
                                    ServiceLocator.getSecondaryMvCache().addDownload(currentBean, mvQuality, path);
                                }
                            });
                            MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_MVCACHE, new MessageManager.Caller<MvUrlCallback>() {
                                @Override
                                public void call() {
                                    // These flags change inside the observer callback, so they
                                    // update only when MessageManager runs the notification, not
                                    // when the pool thread posts it.
                                    downloading = false;
                                    cacheReady = true;
                                    playable = false;
                                    ob.onCacheFinished(path);
                                }
                            });
                        }
                    });
                }
                break;
            case STATE_CACHED:
                // The downloader exists only after requestPlay has called initProxyCache; without
                // it nothing can be reported, so false is returned.
                if (cacheDownloader == null) {
                    return false;
                }
                currentBean = mv;
                currentQuality = mvQuality;
                fromFinishedCache = true;
                cacheDownloader.setCacheTarget(mv, mvQuality);
                DuoThreadPool.submit(DuoThreadPool.JobType.NORMAL, new Runnable() {
                    @Override
                    public void run() {
                        // onLocalCacheReady reads the completed file path from the downloader,
                        // which is why setCacheTarget must run first.
                        onLocalCacheReady(mvQuality);
                    }
                });
                break;
            case STATE_UNFINISHED:
                // No transfer is started here; the flags are set and observers only receive
                // onCacheStart.
                downloading = true;
                cacheReady = false;
                playable = true;
                MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_MVCACHE, new MessageManager.Caller<MvUrlCallback>() {
                    @Override
                    public void call() {
                        ob.onCacheStart();
                    }
                });
                break;
            case STATE_ONLINE:
                // In STATE_ONLINE this flag is true only when onEndCacheFile found cachedSize
                // equal to totalSize, since requestPlay and continueRequestMvPlayUrl clear it. A
                // complete file is then just registered; otherwise the proxy stream is still
                // caching.
                if (fromFinishedCache) {
                    if (cacheDownloader == null) {
                        return false;
                    }
                    currentBean = mv;
                    cacheDownloader.setCacheTarget(mv, mvQuality);
                    DuoThreadPool.submit(DuoThreadPool.JobType.NORMAL, new Runnable() {
                        @Override
                        public void run() {
                            onLocalCacheReady(mvQuality);
                        }
                    });
                } else {
                    downloading = true;
                    cacheReady = false;
                    playable = true;
                    // onStartCacheFile sets cacheFileOpen but skips onCacheStart while downloading
                    // is false; this sends that missed notification now that downloading is true.
                    if (cacheFileOpen) {
                        MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_MVCACHE, new MessageManager.Caller<MvUrlCallback>() {
                            @Override
                            public void call() {
                                ob.onCacheStart();
                            }
                        });
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public boolean abortCache(CommonBean mv) {
        // Returns false only for a null bean.
        if (mv == null) {
            return false;
        }
        // The rid is recorded even when it is not the current video, so a later request for it is
        // refused. The running download is stopped only when the rid matches the current bean.
        pendingRid = mv.mRid;
        if (currentBean != null && currentBean.mRid == pendingRid) {
            /* 停止正在进行的缓存 */
            playable = false;
            if (cacheDownloader != null) {
                cacheDownloader.stop();
            }
        }
        return true;
    }

    /*
     * 1. 数据缓存结束前，获取缓存回掉
     */
    @Override
    public void onStartCacheFile(CacheTask downTask) {
        // Set before the downloading check so startCache can later tell that a file was opened and
        // send the skipped onCacheStart.
        cacheFileOpen = true;
        if (!downloading) {
            return;
        }
        // Starts progress at 0, so a later report of 0 is not forwarded again.
        lastProgress = 0;
        DebugLog.debug("CacheDown", "---startCacheFile---" + downTask.toString());
        MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_MVCACHE, new MessageManager.Caller<MvUrlCallback>() {
            @Override
            public void call() {
                ob.onCacheStart();
            }
        });
    }

    @Override
    public void onResumeCacheFile(CacheTask downTask, final long oldFileSize) {
        cacheFileOpen = true;
        MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_MVCACHE, new MessageManager.Caller<MvUrlCallback>() {
            @Override
            public void call() {
                ob.onCacheResume(oldFileSize);
            }
        });
    }

    /*
     * 2. 数据缓存结束后，，获取本地缓存文件回掉
     */
    @Override
    public void onEndCacheFile(CacheTask downTask) {
        cacheFileOpen = false;
        if (downTask == null)
            return;
        // A file counts as finished only when cachedSize equals totalSize; a partial end leaves
        // the flag false and returns.
        fromFinishedCache = (downTask.cachedSize == downTask.totalSize); // 只有从已完成的缓存服务器获得
        if (!fromFinishedCache)
            return;

        // Registers and reports the file only for an active download. Clearing downloading
        // afterwards keeps a second end callback from reporting it twice.
        if (downloading) {
            DebugLog.debug("CacheDown", "---endCacheFile---" + downTask.toString());
            onLocalCacheReady(downTask.quality);
            downloading = false;
        }
    }

    @Override
    public void onCacheProgress(CacheTask downTask, int downProgress) {
        // Only changes are forwarded; for example, reports 5, 5, 6 send two notifications. The
        // callback reads lastProgress when it runs, so it may deliver a newer value than the one
        // that queued it.
        if (lastProgress != downProgress) {
            lastProgress = downProgress;
            DebugLog.debug("CacheDown", "---downloadCacheProcess-------" + downProgress + "--------------------");
            MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_MVCACHE, new MessageManager.Caller<MvUrlCallback>() {
                @Override
                public void call() {
                    ob.onCacheProgress(lastProgress);
                }
            });
        }
    }

    @Override
    public void onCacheError(CacheTask downTask, Exception e) {
        cacheFileOpen = false;
        // Only the first error of an active download notifies observers; later errors stay silent
        // while downloadFailed remains set, and startDownload clears it.
        if (!downloadFailed && downloading) {
            MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_MVCACHE, new MessageManager.Caller<MvUrlCallback>() {
                @Override
                public void call() {
                    ob.onCacheFailed(4);
                }
            });
        }
        downloadFailed = true;
        downloading = false;
        // After an error, the local and cached states stay playable because a complete file
        // exists. The unfinished and online states do not.
        switch (cacheState) {
            case STATE_UNFINISHED:
                cacheReady = true;
                playable = false;
                break;
            case STATE_CACHED:
                cacheReady = true;
                playable = true;
                break;
            case STATE_LOCAL:
                cacheReady = true;
                playable = true;
                break;
            case STATE_ONLINE:
                cacheReady = true;
                playable = false;
                break;
        }
    }

    @Override
    public void onCacheCancel(CacheTask downTask) {
        // Only clears flags; observers are not notified of a cancel.
        this.cacheFileOpen = false;
        this.downloading = false;
    }

    @Override
    public void requestPlay(final CommonBean mv, final String mvQuality) {
        if (mv == null) {
            return;
        }

        // Requesting a different rid or quality string from the current one clears the downloading
        // flag left by the previous video.
        if (currentBean == null || currentBean.mRid != mv.mRid || currentQuality != mvQuality) {
            downloading = false;
        }

        currentBean = mv;
        currentQuality = mvQuality;
        continuing = false;
        // Preset to true for the finished-cache check below, then set to false once no finished
        // cache file is found.
        fromFinishedCache = true;

        DebugLog.debug(TAG, "name:" + mv.mName + ", rid:" + mv.mRid + ", filesize:" + mv.mFileSize);
        DebugLog.debug(TAG, "online url:" + mv.mDUrl);

        /* step 0. 检查需要优先使用的本地文件 */
        currentUri = ServiceLocator.getSecondaryMvCache().getDownloadedUri(mv, mvQuality);
        if (currentUri != null) {
            cacheState = STATE_LOCAL;
            cacheReady = true;
            // A local file is marked playable only while it is not yet recorded; a recorded file
            // makes isLocalUnplayable return true.
            playable = !ServiceLocator.getSecondaryMvCache().isRecorded(mv, mvQuality);
            DebugLog.debug(TAG, "1.本地已有下载文件，downCacheFileReturn:" + currentUri.toString());
            MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_MVCACHE, new MessageManager.Caller<MvUrlCallback>() {
                @Override
                public void call() {
                    ob.onDownloadedFile(currentUri);
                }
            });
            return;
        }

        /*
         * 初始化缓存对象
         */

        try {
            // If setup throws, the method returns without notifying observers and keeps the
            // cacheState from the previous request.
            initProxyCache(false);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        /* step 1. 检查是否有已完成的缓存文件 */

        if (pendingRid != mv.mRid) {
            cacheDownloader.setStopped(false);
        }
        currentUri = cacheDownloader.getFinishedCacheFile();
        final Uri cacheUri = currentUri;
        if (cacheUri != null) {
            cacheState = STATE_CACHED;
            cacheReady = true;
            playable = true;
            DebugLog.debug(TAG, "2.本地有完整缓存文件，getFinishedCacheFile:" + currentUri.toString());
            MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_MVCACHE, new MessageManager.Caller<MvUrlCallback>() {
                @Override
                public void call() {
                    ob.onCacheFile(cacheUri, true);
                }
            });
            return;
        }
        /*
         * 检查是否有上次未完成的缓存文件 如果有则可继续下载
         */
        fromFinishedCache = false;
        currentUri = cacheDownloader.getUnfinishCacheFile();
        if (currentUri != null) {
            cacheState = STATE_UNFINISHED;
            cacheReady = true;
            playable = true;
            DebugLog.debug(TAG, "3.本地有未完成缓存文件，getUnfinishCacheFile:" + currentUri.toString());
            MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_MVCACHE, new MessageManager.Caller<MvUrlCallback>() {
                @Override
                public void call() {
                    ob.onCacheFile(currentUri, false);
                }
            });
            return;
        }

        cacheState = STATE_ONLINE;
        cacheReady = true;
        playable = true;

        // An aborted rid is not playable; any other rid clears the abort mark. For example,
        // abortCache on rid 42 followed by requestPlay for rid 7 sets pendingRid to 0.
        if (mv.mRid == pendingRid) {
            playable = false;
        } else {
            pendingRid = 0;
        }
        DebugLog.debug(TAG, "4.没有下载文件也没有缓存，准备下载");

        // A fresh request counts as true; continueRequestMvPlayUrl counts false for the same rid.
        countRequest(true, mv.mRid);
        requestMvUrl(mvQuality, mv.mRid, mv.mDUrl);
    }

    @Override
    public boolean hasAnyLocalFile(CommonBean mv) {
        if (hasLocalFile(mv, "MP4"))
            return true;
        if (hasLocalFile(mv, "MP4L"))
            return true;
        return false;
    }

    /**
     * Each call uses the next host number: the first call gives img1, then img2, img3, and img1
     * again. null is returned only if building the string throws.
     */
    public static String buildImageUrl(String request) {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("http://img").append("" + imgIndex);
            imgIndex++;
            if (imgIndex >= 4)
                imgIndex = 1;
            sb.append(".imagehost.example:81/wmvpic/").append(request);
            return sb.toString();
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * The counters restart when the rid changes. For example, calls (true, 5), (false, 5), (true,
     * 6) leave successCount at 1 and failCount at 0 for rid 6.
     */
    public void countRequest(Boolean bInit, long rid) {
        if (lastRid != rid) {
            lastRid = rid;
            successCount = 0;
            failCount = 0;
        }
        if (bInit)
            successCount++;
        else
            failCount++;
    }

    public void requestMvUrl(final String quality, final long rid, final String oriUrl) {
        // Runs on the network pool and reports through observers: failure code 3 when there is no
        // network, code 1 when the URL is empty, no proxy server exists, or the proxy returns an
        // empty URL.
        DuoThreadPool.submit(DuoThreadPool.JobType.NET, new Runnable() {
            public void run() {
                final String url = oriUrl;
                if (NetworkUtils.isNetworkAvailable() == false) {

                    MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_MVCACHE, new MessageManager.Caller<MvUrlCallback>() {
                        @Override
                        public void call() {
                            ob.onRequestUrlFailed(3);
                        }
                    });

                    return;
                }

                // Copied into a local because release can set proxyServer to null on another
                // thread while this job runs.
                final LocalProxyServer server = proxyServer;
                if (!TextUtils.isEmpty(url) && server != null) {
                    final String localMvUrl = server.getProxyUrl(url);
                    DebugLog.debug("MVCache", "4.threadRequestMVUrl, proxy url:" + localMvUrl);
                    MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_MVCACHE, new MessageManager.Caller<MvUrlCallback>() {
                        public void call() {
                            if (TextUtils.isEmpty(localMvUrl)) {
                                ob.onRequestUrlFailed(1);
                            } else {
                                ob.onPlayUrl(Uri.parse(localMvUrl));
                            }
                        }
                    });
                } else {
                    MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_MVCACHE, new MessageManager.Caller<MvUrlCallback>() {
                        public void call() {
                            ob.onRequestUrlFailed(1);
                        }
                    });
                }
            }
        });
    }

    /**
     * 从未完成的缓存文件续播时, 请求在线播放地址
     */
    @Override
    public boolean continueRequestMvPlayUrl(final CommonBean mv, final String mvQuality, long position) {
        // Always returns true; the URL is requested only from STATE_UNFINISHED, and only once
        // until requestPlay resets continuing.
        if (this.cacheState != STATE_UNFINISHED) {
            return true;
        }

        if (continuing) {
            return true;
        }
        DebugLog.debug("MVCache", "3.continueRequestMVPlayUrl-------------posi:" + position);
        continuing = true;
        fromFinishedCache = false;

        currentBean = mv;
        currentQuality = mvQuality;

        /*
         * 启动缓存下载请求
         */

        try {
            // Passing true keeps the unfinished download running while playback continues.
            initProxyCache(true);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

        cacheReady = true;
        playable = true;
        // Moving to STATE_ONLINE also makes later calls return at the first check.
        cacheState = STATE_ONLINE;

        if (mv.mRid == pendingRid) {
            playable = false;
        } else {
            pendingRid = 0;
        }

        countRequest(false, mv.mRid);
        requestMvUrl(mvQuality, mv.mRid, mv.mDUrl);
        return true;
    }

    /**
     * 初始化缓存处理对象
     */
    private void initProxyCache(boolean bContinusPlay) throws Exception {
        // Requires currentBean and currentQuality to be set first, and both callers set them. The
        // downloader and proxy server are created together once and reused until release.
        DebugLog.debug(TAG, "initProxyCacheObj, bContinusPlay:" + bContinusPlay);

        if (cacheDownloader == null) {
            cacheDownloader = new ProxyCacheCallback(this);
            proxyServer = new LocalProxyServer(cacheDownloader);
        }
        if (proxyServer == null) {
            throw new Exception("create proxy object exception!");
        }
        proxyServer.setPlayTarget(currentBean, bContinusPlay);
        cacheDownloader.setCacheTarget(currentBean, currentQuality);

        // 续播时，不停未完成的缓存下载
        if (!bContinusPlay)
            proxyServer.stopDownload();
    }

    protected void onLocalCacheReady(final String mvQuality) {
        // An empty path means the downloader has no completed file, so observers get
        // onCacheFailed(4). Otherwise the file is registered under currentBean as read when the
        // runner executes.
        final String path = cacheDownloader.getCompletedFilePath();
        if (!TextUtils.isEmpty(path)) {
            MessageManager.getInstance().asyncRun(new MessageManager.Runner() {
                public void call() {
                    if ("MP4".equals(mvQuality)) {
                        ServiceLocator.getSecondaryMvCache().removeDownload(currentBean, "MP4L");
                    }
                    ServiceLocator.getSecondaryMvCache().addDownload(currentBean, mvQuality, path);
                }
            });
            MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_MVCACHE, new MessageManager.Caller<MvUrlCallback>() {
                @Override
                public void call() {
                    downloading = false;
                    cacheReady = true;
                    playable = false;
                    ob.onCacheFinished(path);
                }
            });
        } else {
            MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_MVCACHE, new MessageManager.Caller<MvUrlCallback>() {
                @Override
                public void call() {
                    ob.onCacheFailed(4);
                }
            });
        }
    }

    @Override
    public boolean isDownloading() {
        // Local and cached playback never count as downloading; the other two states report the
        // downloading flag.
        switch (cacheState) {
            case STATE_LOCAL:
                return false;
            case STATE_CACHED:
                return false;
            case STATE_UNFINISHED:
                return downloading;
            case STATE_ONLINE:
                return downloading;
        }
        return false;
    }

    /**
     * 删除当前状态下残留的无效临时文件
     */
    @Override
    public void checkCacheFileIsValid(CommonBean mv, String mvQuality) {
        if (mv == null || mvQuality == null)
            return;
        String path = null;
        // Removes at most one leftover file for the current state. With rid 123: STATE_LOCAL
        // removes tmp_123.mp4 in the download dir, STATE_CACHED removes 123-0.mp4,
        // STATE_UNFINISHED removes 123-0.download, and STATE_ONLINE removes nothing.
        switch (cacheState) {
            case STATE_LOCAL:
                path = StoragePaths.getVideoDownloadDir(mv) + File.separator + "tmp_" + mv.mRid + ".mp4";
                break;
            case STATE_CACHED:
                path = StoragePaths.getDirectory(7) + File.separator + mv.mRid + "-0.mp4";
                break;
            case STATE_UNFINISHED:
                path = StoragePaths.getDirectory(7) + File.separator + mv.mRid + "-0.download";
                break;
        }
        if (path != null) {
            File f = new File(path);
            if (f.exists()) {
                DebugLog.debug("MVCache", "--checkCacheFileIsValid-deleted--bad--file---" + path);
                f.delete();
            }
        }
    }

    @Override
    public boolean continueDownload(CommonBean mv, String mvQuality) {
        // Checks run in this order: not playable gives false, already downloading gives true, an
        // aborted rid gives false, and anything else goes to startCache.
        if (!playable)
            return false;
        if (downloading)
            return true;
        if (mv != null && mv.mRid == pendingRid)
            return false;
        return startCache(mv, mvQuality);
    }

    @Override
    public boolean cancelDownload(CommonBean mv, String mvQuality) {
        // Only clears the flag and always returns false.
        downloading = false;
        return false;
    }

    /**
     * 是否本地已有可用文件
     */
    @Override
    public boolean hasLocalFile(CommonBean mv, String mvQuality) {
        if (mv == null || mvQuality == null)
            return false;
        // Looks for <rid>-<fileSize>.mp4 first in the cache directory and then in the download
        // dir; for example, rid 123 with size 4096 gives 123-4096.mp4. mvQuality only gates the
        // null check.
        String localPath = StoragePaths.getDirectory(7) + File.separator
                + mv.mRid + "-" + mv.mFileSize + ".mp4";
        boolean exist = new File(localPath).exists();
        if (!exist) {
            localPath = StoragePaths.getVideoDownloadDir(mv) + File.separator + mv.mRid + "-" + mv.mFileSize + ".mp4";
            exist = new File(localPath).exists();
        }
        return exist;
    }

    @Override
    public boolean isCacheComplete(CommonBean mv, String mvQuality) {
        return getCachedPath(mv, mvQuality) != null;
    }

    @Override
    public String getCachedPath(CommonBean mv, String mvQuality) {
        if (mv == null || TextUtils.isEmpty(mvQuality))
            return null;

        // The cache file name is the last path segment of mDUrl plus .mp4; for example, a/b/abc
        // gives abc.mp4. split drops trailing empty segments, so a/b/ gives b.mp4.
        String[] csPaths = mv.mDUrl.split("/");
        if (csPaths != null && csPaths.length > 0) {
            String path = StoragePaths.getDirectory(7) + File.separatorChar
                    + csPaths[csPaths.length - 1] + ".mp4";
            File file = new File(path);
            if (file.exists()) {
                return file.getAbsolutePath();
            }
        }

        return null;

    }

    @Override
    public boolean isPlayable() {
        // An aborted current video overrides the playable flag.
        if (currentBean != null && currentBean.mRid == pendingRid)
            return false;
        return playable;
    }

    @Override
    public boolean isLocalUnplayable() {
        return cacheState == STATE_LOCAL && !playable;
    }

    @Override
    public boolean isReadingCache() {
        // Playing from a finished cache counts as reading even after the file has been closed.
        if (fromFinishedCache)
            return true;

        return cacheFileOpen;
    }

    @Override
    public boolean isCacheReady() {
        // An active download always reports not ready, whatever the state.
        if (downloading)
            return false;

        if (cacheState == STATE_LOCAL || cacheState == STATE_CACHED || fromFinishedCache) {
            return true;
        } else {
            return cacheReady;
        }
    }

    @Override
    public void stopCache() {
        if (cacheDownloader != null)
            cacheDownloader.stop();

        // After a stop, only the local and cached states, which have a complete file, stay
        // playable.
        switch (cacheState) {
            case STATE_LOCAL:
                cacheReady = true;
                playable = true;
                break;
            case STATE_CACHED:
                cacheReady = true;
                playable = true;
                break;
            case STATE_UNFINISHED:
                cacheReady = true;
                playable = false;
                break;
            case STATE_ONLINE:
                cacheReady = true;
                playable = false;
                break;
        }
    }

    @Override
    public void release() {
        // cacheState is kept; the next requestPlay recreates the downloader and proxy server
        // through initProxyCache.
        if (cacheDownloader != null) {
            cacheDownloader.release();
            cacheDownloader = null;
        }

        if (proxyServer != null) {
            proxyServer.shutdown();
            proxyServer = null;
        }

        downloading = false;
        cacheReady = false;
        playable = false;
        fromFinishedCache = false;
        pendingRid = 0;
        currentBean = null;
        currentUri = null;
    }

    /**
     * The statics are written before the notification is posted, and the callback reads useWoProxy
     * when it runs, so it sees the latest setting.
     */
    public static void setProxyAgent(boolean isUseProxy, String ip, int port) {
        DebugLog.debug("MVCache", "set proxy info useProxy=" + isUseProxy + " ip=" + ip + " port=" + port);
        agentIp = ip;
        agentPort = port;
        useWoProxy = isUseProxy;
        MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_MVCACHE, new MessageManager.Caller<MvUrlCallback>() {
            @Override
            public void call() {
                ob.onProxyChanged(useWoProxy);
            }
        });
    }

    @Override
    public int getCacheType() {
        return 0;
    }
}
