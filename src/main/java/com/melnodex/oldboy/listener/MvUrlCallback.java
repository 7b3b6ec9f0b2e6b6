package com.melnodex.oldboy.listener;

import android.net.Uri;

import com.melnodex.oldboy.base.messagemgr.MessageListener;

/**
 * Where the video of the current item can be played from, and how its cache file is doing.
 * Sent under MessageID.OBSERVER_MVCACHE.
 */
public interface MvUrlCallback extends MessageListener {
    public void onCacheStart();

    /** The online address. */
    public void onPlayUrl(Uri uri);

    /** A downloaded local file. */
    public void onDownloadedFile(Uri uri);

    /** A cache file; isFinished when it holds the whole video. */
    public void onCacheFile(Uri uri, boolean isFinished);

    public void onRequestUrlFailed(int error);

    public void onCacheProgress(int progress);

    public void onCacheFailed(int error);

    public void onCacheFinished(String path);

    public void onProxyChanged(boolean useProxy);

    /** A cache download goes on from this many bytes. */
    public void onCacheResume(long size);
}
