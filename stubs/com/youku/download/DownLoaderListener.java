// Stand-in for the video platform SDK's app-facing download listener
// com.youku.download.DownLoaderListener (the SDK is not served): the callbacks DownLoadManager sends.
package com.youku.download;

public abstract class DownLoaderListener {

    public abstract void onPrepared(String vid, long totalByte, int totalSec, int quality);

    public abstract void onStart(String vid);

    public abstract void onProgress(String vid, double progress, double speed);

    public abstract void onFinshed(String vid);

    public abstract void onCancelled(String vid);

    public abstract void onTimeout(String vid);

    public abstract void onError(String vid, int code, Exception e);

    public abstract void onDelete(String vid);
}
