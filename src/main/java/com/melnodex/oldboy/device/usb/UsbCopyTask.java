/*
 * Copies one local file onto a file on the USB stick off the main thread. onPreExecute posts a
 * UsbEvent carrying the job info, doInBackground streams the data and publishes the target's
 * length after each chunk, onProgressUpdate turns that into percent and speed events, and
 * onPostExecute refreshes the manager's free space and posts a success or failure UsbEvent. The
 * source length read at construction is the 100% mark.
 */
package com.melnodex.oldboy.device.usb;

import android.os.AsyncTask;
import android.util.Log;

import com.melnodex.oldboy.event.EventBusHelper;
import com.melnodex.oldboy.event.message.CopyProgressEvent;
import com.melnodex.oldboy.event.message.UsbEvent;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.widget.CustomToast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import lib.core.io.util.IoUtils;

public class UsbCopyTask extends AsyncTask<Void, Long, Boolean> {

    private static final String TAG = "e";
    private File source;
    private com.github.mjdev.libaums.fs.UsbFile target;
    private com.github.mjdev.libaums.fs.FileSystem fileSystem;
    private UsbCopyInfo copyInfo;
    private long totalSize;
    private long startTime;

    public UsbCopyTask(File source, com.github.mjdev.libaums.fs.UsbFile target, com.github.mjdev.libaums.fs.FileSystem fileSystem, UsbCopyInfo copyInfo) {
        this.source = source;
        this.target = target;
        this.fileSystem = fileSystem;
        this.copyInfo = copyInfo;
        totalSize = source.length();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        long start = System.currentTimeMillis();
        FileInputStream inputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            inputStream = new FileInputStream(source);
            bufferedOutputStream = com.github.mjdev.libaums.fs.UsbFileStreamFactory.createBufferedOutputStream(target, fileSystem);

            // Reads up to 2040 × 1024 = 2,088,960 bytes per chunk.
            byte[] buffer = new byte[2040 * 1024];
            int count;
            startTime = System.currentTimeMillis();
            while ((count = inputStream.read(buffer)) != -1) {
                bufferedOutputStream.write(buffer, 0, count);
                // Reports the target's length as the file system sees it, not a running count of
                // bytes read.
                publishProgress(target.getLength());
            }
            // Closing the output stream writes its remaining buffered bytes to the stick, so
            // success is only returned after it.
            bufferedOutputStream.close();
            inputStream.close();
        } catch (IOException e) {
            IoUtils.closeQuietly(bufferedOutputStream);
            IoUtils.closeQuietly(inputStream);
            // The failure text depends on whether the manager can still find a device.
            if (UsbCopyManager.getInstance().isDeviceReady()) {
                CustomToast.showLong("拷贝失败");
            } else {
                CustomToast.showLong("拷贝失败: U盘已断开连接");
            }
            HashMap<String, String> errorParams = new HashMap<>();
            errorParams.put("copy_task", e.getMessage());
            UmengInit.Ins_Analytics.sendEvent("event_usb_copy_error", errorParams);
            Log.e(TAG, "error copying!", e);
            return false;
        }

        Log.d(TAG, "copy time: " + (System.currentTimeMillis() - start));
        return true;
    }

    @Override
    protected void onPreExecute() {
        EventBusHelper.post(new UsbEvent(-1, copyInfo));

        UmengInit.Ins_Analytics.sendEvent("event_usb_copy", "拷贝开始");
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Runs on the main thread after either outcome, so free space on the stick is re-read even
        // after a failed copy.
        UsbCopyManager.getInstance().freeGb = UsbCopyManager.getInstance().getFreeSpaceGb();
        if (success) {
            CustomToast.showLong("拷贝成功");

            EventBusHelper.post(new UsbEvent(1));

            UmengInit.Ins_Analytics.sendEvent("event_usb_copy", "拷贝成功");
        } else {
            EventBusHelper.post(new UsbEvent(0));

            UmengInit.Ins_Analytics.sendEvent("event_usb_copy", "拷贝失败");
        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        // 进度
        int progress = (int) (values[0] * 100 / totalSize);

        // 速度
        long pastTime = System.currentTimeMillis() - startTime;
        int speed = (int) (1.0f * values[0] * 1.0f / 1024 / 1024 / pastTime * 1000);

        EventBusHelper.post(new CopyProgressEvent(progress, speed));
    }
}
