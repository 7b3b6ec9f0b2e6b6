/*
 * Storage contract for download entries, keyed by int rid. Items are added under a category bean,
 * then looked up, paused, resumed or removed by rid or album id, and their state and playback Uri
 * queried. DownloadManager2 forwards its calls here.
 */
package com.melnodex.oldboy.download;

import android.net.Uri;
import android.util.SparseArray;

import com.melnodex.oldboy.data.CommonBean;

import java.util.List;

/**
 * 负责保存和管理所有下载数据
 */
public interface DownloadRepository {

    void onDestroy();

    void updateBean(CommonBean cate, CommonBean item);

    //增加多个追踪的bean到仓库
    void updateBeans(CommonBean cate, List<CommonBean> items);

    //删除专辑中的某项下载
    void deleteDownload(int albumId, int rid);

    boolean containsBean(CommonBean bean);

    //获取下载列表中的bean
    CommonBean getBean(int rid);

    //暂停某个专辑中所有未完成的下载
    void pauseAlbum(int albumId);

    //暂停某项的下载
    void pauseDownload(int rid);

    //开始某个专辑中第一项等待的下载
    void startAlbum(int albumId);

    void resumeDownload(int rid);

    List<CommonBean> getBeans(int rid);

    Uri getUri(int rid);

    /**
     * Returns the tracked beans keyed by rid; DownloadManager2 scans it with valueAt to count and
     * resume entries by state.
     */
    SparseArray<CommonBean> getDownloaders();
    //移除选择数据

    void removeBean(int rid);

    //资源是否可用
    boolean isResReady(int rid);

    boolean isDownloading(int rid);

    boolean isPaused(int rid);

    boolean isCompleted(int rid);


    //替换下载

    boolean replaceDownload(int oldId, int newId);
}
