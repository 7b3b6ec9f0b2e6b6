/*
 * Callback contract through which downloadFile reports the total size, byte progress, completion
 * and errors to its caller.
 */
package com.melnodex.oldboy.download.downfile;

public interface DownloadListener2 {
    public void      onDownloadStart();
    public void      onDownloadProgress(long downSize);
    public void      onDownloadFinished();
    public void      onDownloadError(int errCode); 
    public void      setTotalSize(long totalSize);
}
