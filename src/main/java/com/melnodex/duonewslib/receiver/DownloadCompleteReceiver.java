/*
 * Reacts only to the download-complete broadcast and maps its download id to a file path through
 * DownloadPathManager. It then starts an install view for that file with the package-archive MIME
 * type.
 */
package com.melnodex.duonewslib.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnodex.common.util.FileUriUtil;
import com.melnodex.duonewslib.manager.DownloadPathManager;
import com.melnodex.duonewslib.util.StringUtils2;

import java.io.File;

/**
 * When a download the library registered in DownloadPathManager completes, opens the APK for
 * installing.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            return;
        }
        // A missing extra gives -1, which is passed to takePath like any other id.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        String path = DownloadPathManager.getInstance().takePath(id);
        // Downloads that were never registered, or whose file no longer exists, open nothing.
        if (StringUtils2.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        // A receiver's Context is not an Activity, so starting an activity from it needs a new
        // task.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FileUriUtil.setIntentData(install, "application/vnd.android.package-archive", new File(path), false);
        context.startActivity(install);
    }
}
