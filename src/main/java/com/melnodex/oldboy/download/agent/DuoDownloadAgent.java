/*
 * Download agent that keeps one Downloader per bean rid in a SparseArray and relays their reports
 * to a DownloadListener2. Each Downloader gets the agent's Handler, whose handleMessage decodes
 * msg.what into a DownloadEvent and maps it to a listener callback. The agent therefore expects
 * setListener to have been called before any Downloader reports. Deleting stops the Downloader and
 * removes the bean's cache file, media file and album folder; resume, clear, remove and addBeans
 * do nothing.
 */
package com.melnodex.oldboy.download.agent;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.melnodex.oldboy.listener.DownloadListener2;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.type.SourceType;
import com.melnodex.oldboy.download.DownloadAgent;
import com.melnodex.oldboy.download.DownloadEvent;
import com.melnodex.oldboy.download.DownloadManager2;
import com.melnodex.oldboy.download.DownloadState;
import com.melnodex.oldboy.download.Downloader;

import com.melnodex.common.util.FileUtils;

import java.io.File;
import java.util.List;

public class DuoDownloadAgent implements DownloadAgent {
    private static final String TAG = "DuoDownloadAgent";

    private DownloadListener2 listener;
    private Handler handler;

    // rid,数据
    private SparseArray<Downloader> downloaders;

    public DuoDownloadAgent() {
        listener = null;
        // Built with the no-argument Handler constructor, so messages are handled on the Looper of
        // the thread that constructs the agent.
        handler = new DownloadEventHandler();
        downloaders = new SparseArray<>();
    }

    /**
     * Overwrites any existing Downloader for the same rid, whereas addDownload and startDownload
     * keep the existing one.
     */
    public void createDownloaders(List<CommonBean> downloads) {
        for (CommonBean bean : downloads) {
            downloaders.put(bean.mRid, new Downloader(bean, handler));
        }
    }

    @Override
    public void addBeans(List<CommonBean> beans) {
    }

    @Override
    public boolean canDownload(CommonBean bean) {
        return true;
    }

    @Override
    public boolean isTracked(CommonBean bean) {
        return bean != null && downloaders.get(bean.mRid) != null;
    }

    @Override
    public void startDownload(CommonBean data) {
        // For this source the download URL comes from mDUrl, overwriting mUrl before a Downloader
        // is built from the bean.
        if (data.mResSrc == SourceType.Youku) {
            data.mUrl = data.mDUrl;
        }

        // Reuses a tracked Downloader if there is one, so it keeps the bean it captured first.
        if (downloaders.get(data.mRid) == null) {
            downloaders.put(data.mRid, new Downloader(data, handler));
        }
        final Downloader loader = downloaders.get(data.mRid);
        if (loader == null)
            return;

        // A completed bean is not restarted. Instead its state is reported from a new background
        // thread, so this callback runs off the Handler thread.
        if (data.mDownloadState == DownloadState.COMPELETED) {
            // 并行执行异步操作
            new Thread(new Runnable() {
                @Override
                public void run() {
                    listener.onItemStateChanged(data, loader.getDownloadState());
                }
            }).start();
        } else {
            loader.start();
        }
    }

    public void pauseDownload(CommonBean data) {
        Downloader loader = downloaders.get(data.mRid);
        // Nothing is paused for an untracked rid or a finished download.
        if (loader == null || loader.getDownloadState() == DownloadState.COMPELETED) {
            return;
        }
        loader.pause(false);
    }

    public void resumeDownload(CommonBean data) {

    }

    @Override
    public void deleteDownload(CommonBean bean) {
        Downloader loader = downloaders.get(bean.mRid);
        if (loader == null) {
            return;
        }
        // The Downloader is stopped but stays in downloaders, so isTracked still returns true for
        // this rid afterwards.
        loader.stop();
        CommonBean cb = loader.getBean();
        if (cb != null) {
            // Paths are taken from the Downloader's own bean, not from the argument.
            FileUtils.delete(cb.mCachePath);
            FileUtils.delete(cb.mFilePath);
            // the album folder holds the other items of the album too: removed only once empty
            new File(DownloadManager2.getDirPath(cb)).delete();
        }
    }

    @Override
    public void clearDownload(CommonBean bean) {

    }

    public void addDownload(final CommonBean bean) {
        if (downloaders.get(bean.mRid) == null) {
            downloaders.put(bean.mRid, new Downloader(bean, handler));
        }
    }

    @Override
    public void removeDownload(CommonBean bean) {

    }

    public void setListener(DownloadListener2 target) {
        listener = target;
    }

    @Override
    public void onDestroy() {

    }

    private class DownloadEventHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            CommonBean cb = (CommonBean)msg.obj;
            if(cb == null){
                return;
            }

            // msg.what is used as the DownloadEvent ordinal, and for STATE_CHANGED arg1 is parsed
            // into a DownloadState. Progress and size are read from the bean itself.
            DownloadEvent evt = DownloadEvent.values()[msg.what];
            switch (evt) {
                case STATE_CHANGED:
                    listener.onItemStateChanged(cb, DownloadState.parse(msg.arg1));
                    break;
                // Progress goes through onItemIndexChanged and file length through onItemProgress,
                // the same mapping YoukuDownloadAgent uses.
                case PROGRESS_REPORT:
                    listener.onItemIndexChanged(cb, cb.mDlProgress);
                    break;
                case FILELENGTH_REPORT:
                    listener.onItemProgress(cb, cb.mFileSize);
                    break;
                case ERROR:
                    listener.onItemStateChanged(cb, DownloadState.FAILED);
                    break;
            }
        }
    }
}
