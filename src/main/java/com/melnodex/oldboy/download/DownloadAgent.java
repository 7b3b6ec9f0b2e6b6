/*
 * Contract that each download back end implements, keyed by CommonBean. Callers ask whether an
 * item can be downloaded or is already tracked, drive its lifecycle from queueing through pause
 * and deletion, and call onDestroy at teardown.
 */
package com.melnodex.oldboy.download;

import com.melnodex.oldboy.data.CommonBean;

import java.util.List;

public interface DownloadAgent {
    //是否能够下载
    boolean canDownload(CommonBean bean);

    //是否正在追踪下载
    boolean isTracked(CommonBean bean);

    //开始下载
    void startDownload(CommonBean bean);

    //暂停下载
    void pauseDownload(CommonBean bean);

    //恢复下载
    void resumeDownload(CommonBean bean);

    //删除下载和源文件
    void deleteDownload(CommonBean bean);

    //清空下载
    void clearDownload(CommonBean bean);

    //添加下载到队列
    void addDownload(CommonBean bean);

    //移除下载
    void removeDownload(CommonBean bean);

    //添加多个下载
    void addBeans(List<CommonBean> beans);

    void onDestroy();
}
