package com.melnodex.oldboy.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Applies upload events to MediaUploader's counters on the given looper and forwards them to its
 * listener.
 */
class ProgressHandler extends Handler {
    final MediaUploader task;

    ProgressHandler(MediaUploader task, Looper looper) {
        super(looper);
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {

        // With no listener, the message is dropped and the counters stay unchanged.
        if (null == task.listener) {
            return;
        }

        switch (msg.what) {
            // upload started
            case 100: {
                task.listener.onStart();
            }
            break;
            // progress, arg1 holds the bytes just sent
            case 101: {
                task.uploadedCount += msg.arg1;
                // A zero total becomes 1, and the sent count is clamped to the total, e.g. 1200
                // sent of 1000 reports 1000/1000.
                if (task.totalSize == 0) {
                    task.totalSize = 1;
                }
                if (task.uploadedCount > task.totalSize) {
                    task.uploadedCount = task.totalSize;
                }

                task.listener.onByteProgress((long) task.uploadedCount, (long) task.totalSize);
            }
            break;
            // everything finished
            case 102: {
                task.uploading = false;
                task.listener.onFinish();
            }
            break;
            // one file uploaded; failedCount counts the files done
            case 103: {
                // A zero file count becomes 1, so onIndexProgress never reports a zero total.
                if (task.fileCount == 0) {
                    task.fileCount = 1;
                }
                task.failedCount++;
                task.listener.onIndexProgress(task.failedCount, task.fileCount);
            }
            break;
            // the whole upload failed
            case 104: {
                task.uploading = false;
                // arg1 carries the FAIL_* code; obj is passed on unchanged.
                int failedCount = msg.arg1;
                Object arg = msg.obj;
                task.listener.onError(failedCount, arg);
            }
            break;
            default:
                break;
        }
    }
}
