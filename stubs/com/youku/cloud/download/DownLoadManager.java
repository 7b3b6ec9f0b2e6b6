// Stand-in for the video platform SDK's download manager com.youku.cloud.download.DownLoadManager
// (the SDK is not served). It keeps the list of downloads for real (saved under "downinfo") and runs
// one VideoDownloadTask per vid. A task first asks the video-info service for the vid's streams
// (VideoCheckRequest, VideoInfoRequest); a vid it doesn't hold ends in error -12 (no video info).
package com.youku.cloud.download;

import com.youku.cloud.utils.ContextHolder;
import com.youku.download.DownInfo;
import com.youku.download.DownLoaderListener;
import com.youku.download.DownloadTask;
import com.youku.download.ObjectCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownLoadManager {
    private static DownLoadManager instance;

    DownLoaderListener downloadListener;
    /**
     * A task starts downloading as soon as it is prepared.
     */
    boolean autoStart = true;
    private final ArrayList<DownInfo> downInfos = new ArrayList<>();
    private final ManagerCallback callback = new ManagerCallback(this);

    @SuppressWarnings("unchecked")
    private DownLoadManager() {
        Object saved = ObjectCache.read("downinfo", ContextHolder.getContext());
        if (saved != null) {
            downInfos.addAll((List<DownInfo>) saved);
        }
    }

    public static synchronized DownLoadManager getInstance() {
        if (instance == null) {
            instance = new DownLoadManager();
        }
        return instance;
    }

    public void setDownLoaderListener(DownLoaderListener listener) {
        downloadListener = listener;
    }

    public DownInfo getDownInfoByVid(String vid) {
        for (DownInfo info : downInfos) {
            if (info.getVid().equals(vid)) {
                return info;
            }
        }
        return null;
    }

    public List<DownInfo> getDownInfos() {
        return new ArrayList<>(downInfos);
    }

    /**
     * Adds a download for vid and asks for its video info; false when vid is empty or already there.
     */
    public boolean addNewTask(String vid, String password, String name, int quality) {
        if (vid == null || vid.isEmpty() || getDownInfoByVid(vid) != null) {
            return false;
        }
        String dir = new File(ContextHolder.getContext().getFilesDir(), "youku/" + vid) + File.separator;
        DownInfo info = new DownInfo(vid, password, name, quality, dir);
        downInfos.add(info);
        saveDownInfos();
        newTask(info).startDownload();
        return true;
    }

    public void startDownLoad(String vid) {
        DownInfo info = getDownInfoByVid(vid);
        if (info == null || info.isDone()) {
            return;
        }
        DownloadTask task = info.getDownLoadTask() != null ? info.getDownLoadTask() : newTask(info);
        task.start();
    }

    public void stopDownLoad(String vid) {
        DownInfo info = getDownInfoByVid(vid);
        if (info != null && info.getDownLoadTask() != null) {
            // the task's resume() cancels its running download
            info.getDownLoadTask().resume();
        }
    }

    public void deleteDownLoad(String vid) {
        DownInfo info = getDownInfoByVid(vid);
        if (info == null) {
            return;
        }
        stopDownLoad(vid);
        downInfos.remove(info);
        saveDownInfos();
        File dir = new File(info.getFileAbsPath());
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        dir.delete();
        if (downloadListener != null) {
            downloadListener.onDelete(vid);
        }
    }

    void saveDownInfos() {
        ObjectCache.write("downinfo", new ArrayList<>(downInfos), ContextHolder.getContext());
    }

    private DownloadTask newTask(DownInfo info) {
        VideoDownloadTask task = new VideoDownloadTask();
        task.setDownInfo(info);
        task.setListener(callback);
        info.setDownLoadTask(task);
        info.setOperating(true);
        return task;
    }
}
