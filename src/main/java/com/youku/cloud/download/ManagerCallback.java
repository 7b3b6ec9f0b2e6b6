/*
 * Keeps the manager's download records in step with a task's download events, then relays each
 * event to the manager's public listener when one is set. Each handler looks up the record by the
 * id it receives. Timeout, cancel and error mark the record stopped and not operating, start
 * clears the stopped flag, and progress copies progress and speed. Prepared and finished also
 * persist all records through saveDownInfos, and prepared starts the task at once when the
 * manager's autoStart is set.
 */
package com.youku.cloud.download;

import com.youku.cloud.utils.ValidateUtil;
import com.youku.download.DownInfo;
import com.youku.download.DownloadListener;

class ManagerCallback implements DownloadListener {

    final DownLoadManager manager;

    ManagerCallback(DownLoadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onTimeout(String id) {
        DownInfo item = manager.getDownInfoByVid(id);
        if (ValidateUtil.isValid(item)) {
            item.setOperating(false);
            item.setIsstop(true);
        }
        if (manager.downloadListener != null) {
            manager.downloadListener.onTimeout(id);
        }
    }

    /**
     * Unlike the other handlers, this one tells the listener only when the record exists, because
     * the size, duration and quality it reports are read from that record.
     */
    @Override
    public void onPrepared(String id) {
        DownInfo item = manager.getDownInfoByVid(id);
        if (ValidateUtil.isValid(item)) {
            if (manager.downloadListener != null) {
                manager.downloadListener.onPrepared(id, item.getTotalByte(),
                        item.getTotalSec(), item.getVideoQuality());
            }
            if (manager.autoStart) {
                if (ValidateUtil.isValid(item.getDownLoadTask())) {
                    item.getDownLoadTask().start();
                }
            }
            manager.saveDownInfos();
        }
    }

    @Override
    public void onStart(String id) {
        DownInfo item = manager.getDownInfoByVid(id);
        if (ValidateUtil.isValid(item)) {
            item.setOperating(false);
            item.setIsstop(false);
        }
        if (manager.downloadListener != null) {
            manager.downloadListener.onStart(id);
        }
    }

    @Override
    public void onExpired(String id) {

    }

    /**
     * Marks the record done with full progress and zero speed. It then has the task write the
     * segment playlist and keeps the seconds that call returns as the total duration, and it saves
     * before the listener hears of the finish.
     */
    @Override
    public void onFinished(String id) {
        DownInfo item = manager.getDownInfoByVid(id);
        if (ValidateUtil.isValid(item)) {
            item.setOperating(false);
            item.setDone(true);
            item.setProgress(1);
            item.setSpeed(0);
            int total = item.getDownLoadTask().writeM3u8();
            item.setTotalSec(total);
            manager.saveDownInfos();
        }
        if (manager.downloadListener != null) {
            manager.downloadListener.onFinshed(id);
        }
    }

    @Override
    public void onCancelled(String id) {
        DownInfo item = manager.getDownInfoByVid(id);
        if (ValidateUtil.isValid(item)) {
            item.setOperating(false);
            item.setIsstop(true);
        }
        if (manager.downloadListener != null) {
            manager.downloadListener.onCancelled(id);
        }
    }

    @Override
    public void onProgress(String id, double progress, double speed) {
        DownInfo item = manager.getDownInfoByVid(id);
        if (ValidateUtil.isValid(item)) {
            item.setProgress(progress);
            item.setSpeed(speed);
        }
        if (manager.downloadListener != null) {
            manager.downloadListener.onProgress(id, progress, speed);
        }
    }

    @Override
    public void onBytesReported(String id, int cursegcnt, int segcnt,
                                long bytes) {

    }

    @Override
    public void onError(String id, int type, Exception ex) {
        DownInfo item = manager.getDownInfoByVid(id);
        if (ValidateUtil.isValid(item)) {
            item.setOperating(false);
            item.setIsstop(true);
        }
        if (manager.downloadListener != null) {
            manager.downloadListener.onError(id, type, ex);
        }
    }
}
