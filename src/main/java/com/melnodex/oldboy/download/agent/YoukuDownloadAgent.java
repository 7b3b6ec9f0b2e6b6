/*
 * Adapts the SDK's DownLoadManager, which identifies tasks by vid string, to the DownloadAgent
 * contract. Beans are indexed by mThirdPartyId in beansByVid, and currentVid marks the one task
 * meant to be running. startDownload either reports an already completed bean, restarts a known
 * SDK task or adds a new one, while loadDownloads reconciles a saved list with the SDK's tasks.
 * SDK callbacks arrive through the YoukuDownloadListener installed by setUpListener, which calls
 * updateState and notifyProgress to move bean state and inform the DownloadListener2.
 */
package com.melnodex.oldboy.download.agent;

import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.listener.DownloadListener2;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.download.DownloadAgent;
import com.melnodex.oldboy.download.DownloadState;
import com.melnodex.oldboy.thirdparty.youku.VideoQuality;
import com.youku.cloud.download.DownLoadManager;
import com.youku.download.DownInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class YoukuDownloadAgent implements DownloadAgent {

    DownloadListener2 listener;
    DownLoadManager downloadManager;

    // 当前下载的vid，进度回调时据此判断是否为正在下载的任务
    String currentVid;
    HashMap<String, CommonBean> beansByVid;

    public YoukuDownloadAgent() {
        listener = null;
        downloadManager = DownLoadManager.getInstance();
        beansByVid = new HashMap<>();
    }

    public void startDownload(CommonBean data) {
        // Keeps the first bean seen for a vid; a later bean with the same vid does not replace it.
        if (!beansByVid.containsKey(data.mThirdPartyId))
            beansByVid.put(data.mThirdPartyId, data);
        // A task the SDK already knows is restarted unless the bean is completed. Unknown vids go
        // through addDownload, which creates the SDK task.
        if (downloadManager.getDownInfoByVid(data.mThirdPartyId) != null) {
            if (data.mDownloadState == DownloadState.COMPELETED) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onItemStateChanged(data, DownloadState.COMPELETED);
                    }
                }).start();
            } else {
                // currentVid must be set before starting: YoukuDownloadListener.onProgress stops
                // and pauses any task whose vid differs from it, so only the most recently started
                // task keeps running.
                currentVid = data.mThirdPartyId;
                downloadManager.startDownLoad(currentVid);
            }
        } else {
            addDownload(data);
        }
    }

    private HashMap<String, DownInfo> mapDownloadInfos(List<CommonBean> beans,
            List<DownInfo> sdkBeans) {

        // Example: for beans with vids {a, b} and SDK tasks b and c, the result holds only b, and
        // c is deleted from the SDK.
        HashSet<String> vids = new HashSet<>();
        for (CommonBean bean : beans) {
            vids.add(bean.mThirdPartyId);
        }

        HashMap<String, DownInfo> infos = new HashMap<>();
        for (DownInfo info : sdkBeans) {
            if (vids.contains(info.getVid())) {
                infos.put(info.getVid(), info);
            } else {// 列表中不存在的，从sdk中删除
                downloadManager.deleteDownLoad(info.getVid());
            }
        }
        return infos;
    }

    public boolean isTracked(CommonBean bean) {
        // Asks the SDK directly, so a bean counts as tracked even if it is absent from beansByVid.
        return downloadManager.getDownInfoByVid(bean.mThirdPartyId) != null;
    }

    public void addDownload(CommonBean bean) {
        if (!beansByVid.containsKey(bean.mThirdPartyId))
            beansByVid.put(bean.mThirdPartyId, bean);
        currentVid = bean.mThirdPartyId;
        // Requests the task at VIDEO_HD2 quality with empty extra arguments. When addNewTask
        // returns false, the bean is marked FAILED through updateState.
        if (!downloadManager.addNewTask(currentVid, "", "", VideoQuality.VIDEO_HD2.toInt()))
            updateState(currentVid, DownloadState.FAILED);
    }

    @Override
    public void addBeans(List<CommonBean> beans) {

    }

    public void removeDownload(CommonBean bean) {

    }

    @Override
    public void deleteDownload(CommonBean bean) {
        // The local mapping is dropped before the SDK delete, and an exception from either step is
        // caught and ignored.
        try {
            beansByVid.remove(bean.mThirdPartyId);
            downloadManager.deleteDownLoad(bean.mThirdPartyId);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean canDownload(CommonBean bean) {
        // Here true means the SDK task exists and reports isDone; a null bean or an unknown vid
        // gives false.
        if (bean == null) {
            return false;
        }
        DownInfo info = downloadManager.getDownInfoByVid(bean.mThirdPartyId);
        return info != null && info.isDone();
    }

    @Override
    public void clearDownload(CommonBean bean) {

    }

    @Override
    public void onDestroy() {
        // Stops only the task in currentVid; any other SDK task is left as it is.
        downloadManager.stopDownLoad(currentVid);
    }

    @Override
    public void resumeDownload(CommonBean bean) {

    }

    public void loadDownloads(List<CommonBean> downs) {
        // Beans with an SDK task take its info through updateDownInfo, and any not COMPELETED, a
        // null state included, is set to PAUSE, so a task that was running comes back paused.
        // Beans without an SDK task are left unchanged and not indexed.
        HashMap<String, DownInfo> sdkDlInfos = mapDownloadInfos(downs,
                downloadManager.getDownInfos());
        for (CommonBean dt : downs) {
            DownInfo di = sdkDlInfos.get(dt.mThirdPartyId);
            if (di != null) {
                dt.updateDownInfo(di);
                if (dt.mDownloadState == null || dt.mDownloadState != DownloadState.COMPELETED) {
                    dt.mDownloadState = DownloadState.PAUSE;
                }
                beansByVid.put(dt.mThirdPartyId, dt);
            }

        }

    }

    public void setUpListener() {
        // Fetches the manager again if it is null, then installs a listener bound to this agent
        // for the SDK to report through.
        if (downloadManager == null)
            downloadManager = DownLoadManager.getInstance();
        YoukuDownloadListener yDlLst = new YoukuDownloadListener(this);
        downloadManager.setDownLoaderListener(yDlLst);
    }

    public void updateState(String tmpId, DownloadState state) {
        DebugLog.debug("dltrace", state.toString() + "");
        CommonBean dataBean = beansByVid.get(tmpId);
        if (dataBean == null)
            return;
        // Completion forces progress to 100 and the downloaded size to the file size, whatever the
        // last progress callback said.
        if (state == DownloadState.COMPELETED) {
            dataBean.mDlProgress = 100;
            dataBean.mDownloadSize = dataBean.mFileSize;
        }
        DownloadState stBefore = dataBean.mDownloadState;
        dataBean.mDownloadState = state;

        // The listener hears only real transitions: e.g. a second PAUSE for a bean already in
        // PAUSE notifies nothing.
        if (listener != null && dataBean.mDownloadState != stBefore) {
            listener.onItemStateChanged(dataBean, dataBean.mDownloadState);
        }
    }

    public void setListener(DownloadListener2 target) {
        listener = target;
    }

    @Override
    public void pauseDownload(CommonBean data) {
        downloadManager.stopDownLoad(data.mThirdPartyId);
    }

    void notifyProgress(final CommonBean data, final int progress) {
        if (listener != null) {
            // Progress is posted through MessageManager.asyncRun rather than delivered inline,
            // with the bean and value captured as finals.
            MessageManager.getInstance().asyncRun(new MessageManager.Runner() {
                @Override
                public void call() {
                    listener.onItemIndexChanged(data, progress);
                }
            });
        }

    }
}
