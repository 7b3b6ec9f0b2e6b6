/*
 * Downloads an APK from a URL into a cache directory on an AsyncTask worker thread, resuming from
 * byte counts saved in ShareLogger under the file name, and shows progress in a custom
 * notification. The task is also its own DownloadListener2: the static downloadFile streams bytes
 * to disk and calls back setTotalSize, onDownloadProgress and onDownloadFinished, which save the
 * counters and publish progress to the UI thread. When the work ends, onPostExecute posts a
 * failure notification or opens the package installer on the file and posts a finished
 * notification. A static set keyed by app name stops duplicate downloads.
 */
package com.melnodex.oldboy.download.downfile;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.melnodex.base.utils.ShareLogger;
import com.melnodex.base.utils.NetworkUtils;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.storage.StoragePaths;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.utils.notification.NotificationHelper;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;

public class DownloadAppTask extends AsyncTask<Void, Integer, Boolean>
        implements DownloadListener2 {

    private static final String TAG = "a";

    private Context context;
    /**
     * Shared by all instances and reset to false by each new task, so it affects whichever task is
     * running. When true, the progress notification is not shown and onPostExecute only logs a
     * cancel event.
     */
    public static boolean Cancel;
    /**
     * Holds the app names of downloads in progress. The constructor adds a name, and every
     * onPostExecute path removes it.
     */
    public static HashSet<String> mRunning = new HashSet<>();

    /**
     * Separate ids let the progress, failed and finished notifications exist side by side, and
     * each can be replaced or cancelled on its own.
     */
    private final int notifyIdProgress = 1922;
    private final int notifyIdFailed = 1923;
    private final int notifyIdFinished = 1924;

    private NotificationManager notificationManager = null;
    private Notification failedNotification = null;
    private Notification finishedNotification = null;
    private Notification progressNotification = null;

    private String appName;
    private String packageName;
    private String downloadUrl;
    private String cacheName;
    private String cachePath;

    private ProgressDialog progressDialog;

    /**
     * -1 means the total is unknown. prepareDownload restores both counters from preferences, and
     * the listener callbacks update them.
     */
    public long totalLength = -1;
    public long currentLength = 0;

    /**
     * prepareDownload sets this. False means the cached file already holds the full length, so
     * doInBackground makes no network request.
     */
    private boolean needDownload = false;

    private DownloadAppTask() {
    }

    /**
     * Builds a new notification around a custom RemoteViews layout. onProgressUpdate later changes
     * that layout's progress bar in place and reposts the notification without rebuilding it.
     */
    private void showProgressNotification(int progress) {
        if (Cancel) {
            return;
        }

        String title = appName;

        // Tapping the notification reopens the context's own activity class. SINGLE_TOP reuses
        // that activity if it is already on top.
        Intent intent = new Intent(this.context, this.context.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        /* 通知栏上自定义的布局 */
        RemoteViews mRemoteViews = new RemoteViews(this.context.getPackageName(),
                R.layout.download_notif_layout);
        /* 设置进度 */
        mRemoteViews.setProgressBar(R.id.down_progress_bar, 100, progress, false);
        mRemoteViews.setTextViewText(R.id.down_tv, "正在下载" + appName + "...");
        /* 通知栏属性 */
        progressNotification = NotificationHelper
                .getInstance()
                .createBuilder(context)
                .setSmallIcon(R.drawable.icon_download)
                .setTicker(title)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(
                        PendingIntent.getActivity(context, 0, intent, 0))
                .setContent(mRemoteViews).build();
        notificationManager.notify(notifyIdProgress, progressNotification);
    }

    private boolean prepareDownload() {
        cacheName = downloadUrl
                .substring(downloadUrl.lastIndexOf("/") + 1);
        cacheName = cacheName.toLowerCase();
        DebugLog.info(TAG, "mCacheName = " + cacheName);

        if (!cacheName.contains(".apk")) {
            return false;
        }

        cachePath = StoragePaths.getDirectory(3) + "/"
                + cacheName;
        DebugLog.info(TAG, "download soft: cachePath = " + cachePath);

        // The keys are the file name plus ":total" or ":current", so two URLs that end in the same
        // file name share saved progress.
        totalLength = ShareLogger.getLong(cacheName + ":total", -1L);
        currentLength = ShareLogger.getLong(cacheName + ":current", 0L);

        DebugLog.info(TAG, "download soft: totalLength = " + totalLength
                + "; currentLength = " + currentLength);
        needDownload = true;
        // Resume only if the saved progress matches the cached file; skip the download if it is already complete
        do {
            // With no known total, the loaded counters are left as they are and the download goes
            // ahead.
            if (totalLength <= 0 || currentLength < 0) {
                break;
            }

            // A saved offset larger than the total is stale, so both counters are reset and the
            // download starts from byte 0.
            if (currentLength > totalLength) {
                totalLength = -1;
                currentLength = 0;
                break;
            }

            File file = new File(cachePath);

            // The file on disk must be a writable regular file exactly currentLength bytes long.
            // For example, 4000 saved bytes against a 3500-byte file restarts the download from 0.
            if (!file.exists() || !file.canWrite() || !file.isFile()
                    || file.length() != currentLength) {
                currentLength = 0;
                break;
            }
            // At this point the file length equals the saved total, so the file is complete and no
            // download is needed.
            if (currentLength == totalLength) {
                needDownload = false;
            }
        } while (false);

        return true;

    }

    /**
     * Creates a dialog with a horizontal bar on a 0 to 100 scale, starting at 0, that the user
     * cannot dismiss.
     */
    private void showProgressDialog() {

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);

        progressDialog.setTitle("下载更新");
        progressDialog.setMessage("正在下载更新......");

        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.show();

    }

    /**
     * prepareDownload must run first because it sets cachePath, currentLength and needDownload.
     * Returns false for a URL that is not an APK or when there is no network. Returns true without
     * any network use when the cached file is already complete.
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        DebugLog.info(TAG, "doInBackground");
        if (!prepareDownload()) {
            return false;
        }

        if (!needDownload) {
            // publishProgress values are (max, percent), and onProgressUpdate reads only index 1.
            this.publishProgress(100, 100);
            return true;
        }

        if (!NetworkUtils.isNetworkAvailable(App.getInstance())) {
            return false;
        }

        CustomToast.showShort("开始下载"
                + appName);

        // Passing this task as the listener routes downloadFile's callbacks to this object's
        // methods on the worker thread.
        return DownloadAppTask.downloadFile(downloadUrl, cachePath,
                currentLength, this);
    }

    /**
     * Runs on the UI thread before doInBackground. It sends a begin event and shows the
     * notification at 0 percent.
     */
    @Override
    protected void onPreExecute() {
        DebugLog.info(TAG, "begin onPreExecute");

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("status", "begin");
        map.put("name", packageName);
        MobclickAgent.onEvent(context,
                "EVENT_DOWNLOAD_APP", map);

        showProgressNotification(0);
        DebugLog.info(TAG, "end onPreExecute");
        return;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        DebugLog.info(TAG, "onProgressUpdate: progress = " + values[1]);
        if (progressNotification != null) {
            progressNotification.contentView.setProgressBar(R.id.down_progress_bar, 100,
                    values[1], false);
            notificationManager
                    .notify(notifyIdProgress, progressNotification);
        }
    }

    /**
     * Resets the shared Cancel flag and registers appName. If that name is already registered,
     * this task is cancelled before it runs, so under AsyncTask rules its doInBackground never
     * runs and onCancelled gets the result instead of onPostExecute.
     */
    public DownloadAppTask(Context context, String appName,
                           String packageName, String downloadUrl) {
        this.context = context;

        DownloadAppTask.Cancel = false;

        this.appName = appName;
        this.packageName = packageName;
        this.downloadUrl = downloadUrl;
        notificationManager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        if (mRunning.contains(appName)) {
            DebugLog.info(TAG, appName
                    + " download task exists! cancel this!");
            this.cancel(true);
        } else {
            mRunning.add(appName);
            DebugLog.info(TAG, "DownloadAppTask start!");
        }
    }

    /**
     * Only logs. Unlike onPostExecute, it does not touch mRunning or the notifications.
     */
    @Override
    protected void onCancelled(Boolean result) {
        DebugLog.info(TAG, "onCancelled.");
    }

    @Override
    public void onDownloadStart() {
    }

    /**
     * Runs on the worker thread. It saves the byte count so a later task can resume, then turns it
     * into a percent, e.g. 3,000,000 of 12,000,000 bytes gives 25.
     */
    @Override
    public void onDownloadProgress(long downSize) {
        currentLength = downSize;
        DebugLog.info(TAG, "onDownloadProgtess, downSize = "
                + downSize + ", totalSize = " + totalLength + ", progress = "
                + currentLength * 100 / totalLength);
        ShareLogger.putLong(cacheName + ":current", currentLength);
        int progress = (int) (currentLength * 100 / totalLength);
        this.publishProgress(100, Integer.valueOf(progress));
    }

    /**
     * The error code is not used here. Failure reaches the UI through downloadFile returning false
     * and onPostExecute.
     */
    @Override
    public void onDownloadError(int errCode) {
    }

    @Override
    protected void onPostExecute(Boolean result) {
        DebugLog.info(TAG, "task is near end. onPostExecute.");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("name", packageName);
        if (Cancel == true) {
            map.put("status", "cancel");
            MobclickAgent.onEvent(this.context, "EVENT_DOWNLOAD_APP", map);
            mRunning.remove(appName);
            return;
        }

        notificationManager.cancel(notifyIdProgress);
        if (!result) {
            map.put("status", "failed");
            MobclickAgent.onEvent(this.context, "EVENT_DOWNLOAD_APP", map);
            Intent intent = new Intent(this.context, this.context.getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("update_fail", "yes");
            PendingIntent failedIntent = PendingIntent.getActivity(context, 0,
                    intent, 0);
            failedNotification = NotificationHelper.getInstance()
                    .createBuilder(context).setContentTitle(appName)
                    .setTicker("下载失败")
                    .setContentText(appName + "下载失败，请稍后再试")
                    .setSmallIcon(R.drawable.app_logo_small)
                    .setContentIntent(failedIntent)
                    .setWhen(System.currentTimeMillis()).setAutoCancel(true)
                    .build();
            notificationManager.notify(notifyIdFailed, failedNotification);

            mRunning.remove(appName);
            CustomToast.showShort("下载更新失败,请检查您的网络是否正常。");

            // These extra events are sent only when the downloaded package equals App.pkgName, the
            // same name used for the FileProvider authority below.
            if (packageName.equalsIgnoreCase(App.pkgName)) {
                UmengInit.Ins_Analytics.sendEvent("EVENT_UPDATE_DOWN_FAIL");
            }
            return;
        }

        if (packageName.equalsIgnoreCase(App.pkgName)) {
            UmengInit.Ins_Analytics.sendEvent("EVENT_UPDATE_DOWN_SUCCESS");
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fileUri = FileProvider.getUriForFile(context,
                    App.pkgName + ".fileprovider",
                    new File(cachePath));
        } else {
            fileUri = Uri.fromFile(new File(cachePath));
        }
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        intent.putExtra("down_finish", "yes");

        // Starting the installer can throw, e.g. when no activity handles the intent. The error is
        // only printed, so the finished notification is still posted.
        try {
            App.getInstance().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The notification uses the same install intent, so tapping it opens the installer again.
        PendingIntent finishedIntent = PendingIntent.getActivity(context, 0,
                intent, 0);
        finishedNotification = NotificationHelper.getInstance()
                .createBuilder(context).setContentTitle(appName)
                .setTicker("下载完毕")
                .setContentText(appName + "下载完毕,点击安装")
                .setSmallIcon(R.drawable.app_logo_small)
                .setContentIntent(finishedIntent)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true)
                .setOngoing(true).build();
        notificationManager.notify(notifyIdFinished, finishedNotification);

        map.put("status", "success");
        MobclickAgent.onEvent(this.context, "EVENT_DOWNLOAD_APP", map);
        mRunning.remove(appName);
    }

    @Override
    public void onDownloadFinished() {
        ShareLogger.putLong(cacheName + ":current", totalLength);
        this.publishProgress(100, 100);
    }

    /**
     * Asks for the bytes from start_pos onward with a Range header and writes them into the file
     * at that offset, reporting to the listener if one is given. Returns true only when the stream
     * reached the expected total. Returns false for a bad URL, an I/O error, a missing length or a
     * stream that ends early.
     */
    public static boolean downloadFile(String httpUrl, String filePath,
                                       long start_pos, DownloadListener2 listener) {
        DebugLog.info(TAG, "download soft: url = " + httpUrl);
        DebugLog.info(TAG, "download soft: path = " + filePath);
        DebugLog.info(TAG, "start_pos = " + start_pos);

        try {

            URL url = new URL(httpUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            DebugLog.info(TAG, "download soft: conn = " + conn.toString());

            conn.setRequestProperty("RANGE", "bytes=" + start_pos + "-");
            conn.connect();
            DebugLog.info(TAG, "download soft: connect finished!");

            // A 200 reply instead of 206 means the server ignored the range and sent the whole
            // file. For example, start_pos 5000 with a 200 reply drops the offset to 0, so the
            // full body is written from the start.
            if (start_pos > 0
                    && conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                start_pos = 0;
            }

            // getContentLength returns -1 when the length is unknown or does not fit in an int,
            // and that case is treated as an error here.
            int filesize = conn.getContentLength();
            if (filesize <= 0) {
                DebugLog.info(TAG, "download soft: filesize Error! filesize= "
                        + filesize);
                if (listener != null) {
                    listener.onDownloadError(0);
                }
                return false;
            }

            if (listener != null) {
                // on resume the Range answer holds only the rest of the file
                listener.setTotalSize(start_pos + filesize);
            }

            DebugLog.info(TAG, "download soft: filesize = " + filesize);

            InputStream is = conn.getInputStream();
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(filePath, "rw");
                // Mode "rw" keeps the existing bytes, so seeking to start_pos continues right
                // after the part already saved.
                raf.seek(start_pos);

                int len = 0;
                int buffersize = 1024 * 10;
                byte[] buffer = new byte[buffersize];
                long current = start_pos;
                long total = start_pos + filesize;

                // Progress is reported only when the percent rises by at least 2 points over the
                // last report. For example, after a report at 10 percent the next one comes at 12,
                // which limits preference writes and notification updates.
                long lastProgress = current * 100 / total;

                while ((len = is.read(buffer, 0, buffersize)) > 0) {
                    raf.write(buffer, 0, len);
                    current += len;
                    long currentProgress = current * 100 / total;
                    if (listener != null && currentProgress - lastProgress > 1) {
                        listener.onDownloadProgress(current);
                        lastProgress = currentProgress;
                    }
                }

                // When the stream ends early, the bytes written are still reported, so the saved
                // offset lets the next task resume from there.
                if (current < total) {
                    DebugLog.info(TAG, "download soft: incomplete, current = "
                            + current);
                    if (listener != null) {
                        listener.onDownloadProgress(current);
                    }
                    return false;
                }
            } finally {
                try {
                    if (raf != null) {
                        raf.close();
                    }
                } finally {
                    try {
                        is.close();
                    } finally {
                        conn.disconnect();
                    }
                }
            }
            // Reached only after a complete write, so the listener can mark the file as done.
            if (listener != null) {
                listener.onDownloadFinished();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Called before any progress callback. It saves the total for later resume checks, and a total
     * different from the one held resets currentLength to 0. For example, a saved total of 10,000
     * and a resume at 4000 with 6000 bytes left gives 10,000, so the counters stay as they are.
     */
    @Override
    public void setTotalSize(long totalSize) {
        ShareLogger.putLong(cacheName + ":total", totalSize);
        if (totalLength != totalSize) {
            totalLength = totalSize;
            currentLength = 0;
        }
    }
}
