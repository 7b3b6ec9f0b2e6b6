/*
 * Caches one target item's stream. setCacheTarget picks the item and quality. cache() then copies
 * the input into a .download file in the StoragePaths cache directory, forwards the same bytes to
 * the player, and renames the file to .mp4 when the input ends. Progress goes to the CacheCallback
 * in whole percents. stop() and release() set the shared stopped flag, which ends the copy loop
 * between chunks.
 */
package com.melnodex.oldboy.media.mvcache.download;

import android.net.Uri;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.storage.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 默认的缓存下载：代理服务器转发的数据同时写入缓存文件，进度报告给 CacheCallback。
 */
public class ProxyCacheCallback implements CacheDownloader {
    private final CacheCallback callback;
    /**
     * Volatile so a write from another thread is seen by the copy loop running in cache().
     */
    private volatile boolean stopped;
    private CommonBean bean;
    private String quality;

    public ProxyCacheCallback(CacheCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    @Override
    public void setCacheTarget(CommonBean bean, String quality) {
        this.bean = bean;
        this.quality = quality;
    }

    /**
     * Builds <dir>/<rid>-0<suffix>. It reads bean.mRid, so a target must be set first.
     */
    private File file(String suffix) {
        return new File(StoragePaths.getDirectory(7) + File.separator + bean.mRid + "-0" + suffix);
    }

    @Override
    public Uri getFinishedCacheFile() {
        // Each of these queries returns null when no target is set or the file does not exist.
        return bean != null && file(".mp4").exists() ? Uri.fromFile(file(".mp4")) : null;
    }

    @Override
    public Uri getUnfinishCacheFile() {
        return bean != null && file(".download").exists() ? Uri.fromFile(file(".download")) : null;
    }

    @Override
    public String getCompletedFilePath() {
        return bean != null && file(".mp4").exists() ? file(".mp4").getPath() : null;
    }

    @Override
    public void cache(InputStream in, long totalSize, OutputStream out) throws IOException {
        CacheTask task = new CacheTask();
        task.rid = bean.mRid;
        task.quality = quality;
        task.totalSize = totalSize;
        File temp = file(".download");
        // Creates the cache directory on first use. FileOutputStream truncates any old .download
        // file, so each cache starts from byte zero.
        temp.getParentFile().mkdirs();
        FileOutputStream fos = new FileOutputStream(temp);
        callback.onStartCacheFile(task);
        try {
            byte[] buf = new byte[8 * 1024];
            int n;
            int lastProgress = -1;
            // The stop flag is checked before every read, so a stop takes effect between chunks,
            // never mid-write.
            while (!stopped && (n = in.read(buf)) != -1) {
                fos.write(buf, 0, n);
                out.write(buf, 0, n);
                task.cachedSize += n;
                // A report goes out only when the whole percent changes. Example: with totalSize
                // 20000 and full 8192-byte reads it reports 40, then 81, then 100. A total of 0 or
                // -1 skips reporting and the division by zero.
                if (totalSize > 0 && (int) (task.cachedSize * 100 / totalSize) != lastProgress) {
                    lastProgress = (int) (task.cachedSize * 100 / totalSize);
                    callback.onCacheProgress(task, lastProgress);
                }
            }
            fos.close();
            // A stopped copy keeps its .download file and reports cancel. The end is reported only
            // when the rename to .mp4 succeeds.
            if (stopped) {
                callback.onCacheCancel(task);
            } else if (temp.renameTo(file(".mp4"))) {
                callback.onEndCacheFile(task);
            }
        } catch (IOException e) {
            // The file is closed and the error reported before rethrowing, so the proxy's serve()
            // also unwinds and closes its socket.
            fos.close();
            callback.onCacheError(task, e);
            throw e;
        }
    }

    @Override
    public void stop() {
        stopped = true;
    }

    @Override
    public void release() {
        // Clears the target after stopping, so the file queries return null until a new target is
        // set.
        stopped = true;
        bean = null;
    }
}
