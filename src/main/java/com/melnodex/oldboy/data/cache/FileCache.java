/*
 * Each subclass supplies writeCache and readCache for one file. write wraps writeCache and records
 * the time only on success, isExpired and isExpiredAfter compare that stamp with the current time,
 * and deleteCache removes the file and zeroes the stamp. The file itself is opened as new
 * File(cachePath, fileName). write, isExpiredAfter and deleteCache each build the stamp key as
 * cachePath + fileName + SUFFIX_TIME, so a change to that key must be made in all three.
 */
package com.melnodex.oldboy.data.cache;

import com.melnodex.base.utils.ShareLogger;
import com.melnodex.oldboy.log.DebugLog;

import java.io.File;
import java.util.Date;

import org.json.JSONObject;

/**
 * Base for one file-backed cache entry. The write time is stored in ShareLogger under the file path
 * plus SUFFIX_TIME, and expiry is judged from that stamp rather than from the file's own date.
 */
public abstract class FileCache<T> {
    private static final String TAG = "a";
    // 缓存写入时间的记录键后缀
    public static String SUFFIX_TIME = ".time";

    /**
     * The default lifetime is 120 minutes; subclasses change it through setExpiryMinutes.
     */
    private int expiryMinutes = 2 * 60;

    /**
     * Shared by every instance. The one-argument constructor reads it, so setDefaultPath must run
     * first or that constructor throws.
     */
    private static String defaultPath;
    protected String cachePath;
    protected String fileName;

    public static String getDefaultPath() {
        return defaultPath;
    }

    public static void setDefaultPath(String mDefaultPath) {
        defaultPath = mDefaultPath;
    }

    public void setFileName(String name) {
        fileName = name;
    }

    public JSONObject load() {
        return readCache();
    }

    public FileCache(String fileName) {
        this(defaultPath, fileName);
    }

    /**
     * 若要在自定路径保存文件则可以在此位置指定您的目录，路径需自行检查其是否存在
     */
    public FileCache(String cachePath, String fileName) {
        if (cachePath == null) {
            throw new RuntimeException("The cache path can't be null!");
        }
        this.cachePath = cachePath;
        this.fileName = fileName;
    }

    public Date getLastModified() {
        // Returns null when the file is missing, since File.lastModified gives 0 then, or on any
        // exception. This is the file-system date, which is separate from the ShareLogger stamp
        // that decides expiry.
        Date lastModificatiomDate = null;
        try {
            File file = new File(cachePath, fileName);
            long mDate = file.lastModified();

            if (mDate != 0) {
                lastModificatiomDate = new Date();
                lastModificatiomDate.setTime(mDate);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return lastModificatiomDate;
    }

    public void setCachePath(String path) {
        cachePath = path;
    }

    public boolean isExpired() {
        return isExpiredAfter(expiryMinutes);
    }


    /**
     * 设置该Cache写入硬盘中后，何时过期（时效是多少分钟）
     */
    public void setExpiryMinutes(int minutes) {
        // Negative values are ignored and the previous lifetime is kept. Zero is allowed and makes
        // any cache older than the current millisecond count as expired.
        if (minutes < 0) {
            return;
        }
        expiryMinutes = minutes;
    }


    /**
     * 将数据写入硬盘
     */
    public boolean write(T data) {
        boolean isSucc = writeCache(data);
        if (isSucc) {
            ShareLogger.putLong(cachePath + fileName + SUFFIX_TIME, System.currentTimeMillis());
        }
        return isSucc;
    }

    /**
     * 该Cache数据是否已经过期（距写入是否超过 minutes 分钟）
     */
    public boolean isExpiredAfter(int minutes) {
        String filepath = cachePath + fileName;
        long lastCacheTime = ShareLogger.getLong(filepath + SUFFIX_TIME, 0L);
        // A zero stamp means the cache was never written or was cleared by deleteCache, so it
        // counts as expired.
        if (lastCacheTime == 0) {
            return true;
        }
        long elapsedTime = System.currentTimeMillis() - lastCacheTime;
        long elapsedTimeSec = elapsedTime / 1000;
        DebugLog.info(TAG, "elapsedTime: " + elapsedTime);
        // Example: 3725 elapsed seconds are logged as 1小时2分钟5秒.
        DebugLog.info(TAG, "time since cached: " + elapsedTimeSec / 3600
                + "小时" + (elapsedTimeSec % 3600) / 60 + "分钟" + elapsedTimeSec
                % 60 + "秒");
        // The comparison is strictly greater. With minutes 30 the limit is 1,800,000 ms, so
        // exactly 1,800,000 ms after the write the cache is still valid, and at 1,800,001 ms it is
        // expired.
        if (elapsedTime > (minutes * 60 * 1000L)) {
            DebugLog.info(TAG, "cache out of date.");
            return true;
        } else {
            DebugLog.info(TAG, "cache is valid. use cache.");
            return false;
        }
    }

    protected boolean deleteCache(T data) {
        String filepath = cachePath + fileName;
        if (filepath.length() == 0) {
            return false;
        }
        File desFile = new File(cachePath, fileName);
        // If the delete fails, the stamp is left as it was and false is returned.
        if (desFile.delete()) {
            ShareLogger.putLong(cachePath + fileName + SUFFIX_TIME, 0);
        } else {
            return false;
        }
        return true;
    }

    protected abstract boolean writeCache(T data);

    protected abstract JSONObject readCache();
}
