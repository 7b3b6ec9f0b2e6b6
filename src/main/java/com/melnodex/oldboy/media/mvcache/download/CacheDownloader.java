package com.melnodex.oldboy.media.mvcache.download;

import android.net.Uri;

import com.melnodex.oldboy.data.CommonBean;

import java.io.IOException;
import java.io.InputStream;

/**
 * Writes the stream of the current item into "<rid>-0.download" in the cache dir and renames it to
 * "<rid>-0.mp4" once complete.
 */
public interface CacheDownloader {
    void setStopped(boolean stopped);

    void setCacheTarget(CommonBean bean, String quality);

    Uri getFinishedCacheFile();

    Uri getUnfinishCacheFile();

    String getCompletedFilePath();

    /** Copies the stream of the current target into the cache file while passing it on to out. */
    void cache(InputStream in, long totalSize, java.io.OutputStream out) throws IOException;

    void stop();

    void release();
}
