/*
 * Receives the SDK's per-task callbacks, each keyed by a vid string, and turns them into state
 * changes on the owning YoukuDownloadAgent through updateState. It reads the agent's
 * downloadManager, beansByVid, currentVid and listener directly. Cancel and timeout are treated
 * alike: a task the SDK marks done counts as COMPELETED, anything else as PAUSE. onProgress also
 * keeps a single task running by stopping any vid other than currentVid.
 */
package com.melnodex.oldboy.download.agent;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.download.DownloadState;
import com.youku.download.DownInfo;
import com.youku.download.DownLoaderListener;

import com.melnodex.duonewslib.util.StringUtils2;

class YoukuDownloadListener extends DownLoaderListener {
    final YoukuDownloadAgent owner;

    YoukuDownloadListener(YoukuDownloadAgent own) {
        owner = own;
    }

    @Override
    public void onCancelled(String dUrl) {
        // The SDK's isDone decides the outcome, so cancelling a finished task still reports
        // COMPELETED.
        DownInfo dif = owner.downloadManager.getDownInfoByVid(dUrl);
        if (dif != null && dif.isDone()) {
            owner.updateState(dUrl, DownloadState.COMPELETED);
        } else {
            owner.updateState(dUrl, DownloadState.PAUSE);
        }
    }

    @Override
    public void onDelete(String dUrl) {
        owner.updateState(dUrl, DownloadState.DELET);
    }

    @Override
    public void onError(String dUrl, int errorCode, Exception e) {
        owner.updateState(dUrl, DownloadState.FAILED);
    }

    @Override
    public void onFinshed(String dUrl) {
        owner.updateState(dUrl, DownloadState.COMPELETED);
    }

    @Override
    public void onPrepared(String dUrl, long length, int arg2, int arg3) {
        // length is passed straight to onItemProgress and is not stored in the bean.
        CommonBean dataBean = owner.beansByVid.get(dUrl);
        if (dataBean == null || owner.listener == null)
            return;
        owner.listener.onItemProgress(dataBean, length);
    }

    @Override
    public void onProgress(String dUrl, double tmpCompleteSize, double tmpFileSize) {
        CommonBean dataBean = owner.beansByVid.get(dUrl);
        DownInfo dif = owner.downloadManager.getDownInfoByVid(dUrl);
        if (dataBean != null) {
            // An empty or different currentVid means this task was not the last one started; e.g.
            // with currentVid "b", a progress callback for "a" stops "a" and marks it PAUSE.
            if (StringUtils2.isEmpty(owner.currentVid)
                    || !owner.currentVid.equals(dataBean.mThirdPartyId)) {
                // 回调的vid不是当前正在下载的vid，暂停sdk中的该下载
                owner.downloadManager.stopDownLoad(dUrl);
                owner.updateState(dUrl, DownloadState.PAUSE);
            } else {// vid == currentVid
                // The bean is refreshed from the SDK info first, so mDlProgress is current before
                // it is sent; a finished task reports COMPELETED instead of progress.
                dataBean.updateDownInfo(dif);
                if (dif != null && dif.isDone()) {
                    owner.updateState(dUrl, DownloadState.COMPELETED);
                } else {
                    owner.notifyProgress(dataBean, dataBean.mDlProgress);
                }
            }
        } else {
            // 因列表没有这个dUrl，就把sdk里面的对应线程删了
            owner.downloadManager.deleteDownLoad(dUrl);
            owner.updateState(null, DownloadState.FAILED);
        }

    }

    @Override
    public void onStart(String dUrl) {
        owner.updateState(dUrl, DownloadState.DOWNLODING);
    }

    @Override
    public void onTimeout(String dUrl) {
        // Same rule as onCancelled: a done task is COMPELETED, otherwise the task is PAUSE.
        DownInfo dif = owner.downloadManager.getDownInfoByVid(dUrl);
        if (dif != null && dif.isDone()) {
            owner.updateState(dUrl, DownloadState.COMPELETED);
        } else {
            owner.updateState(dUrl, DownloadState.PAUSE);
        }
    }
}
