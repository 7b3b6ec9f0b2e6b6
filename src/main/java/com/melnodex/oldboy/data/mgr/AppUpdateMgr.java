/*
 * Reads server config for a newer version and asks the user to upgrade, a limited number of times
 * per version. checkUpdate loads the remote version and URL into fields. shouldUpdate compares
 * them with the built version and the persisted cancel state. The dialog buttons then call back
 * into performUpdate or raise the cancel count. performUpdate tries an app market when the server
 * asks for it, and otherwise downloads directly, confirming first on mobile data.
 */
package com.melnodex.oldboy.data.mgr;

import android.os.Looper;
import android.text.TextUtils;

import com.melnodex.base.utils.NetworkUtils;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.AppConfig;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdDownloadHelper;
import com.melnodex.oldboy.storage.StoragePaths;
import com.melnodex.oldboy.download.downfile.DownloadAppTask;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.utils.ServerConfig;
import com.melnodex.ui.widget.duodialog.DuoDialogBuilder;
import com.melnodex.ui.widget.duodialog.DuoDialogButton;

import com.melnodex.common.util.FileUtils;

public class AppUpdateMgr {
    /**
     * Cancels tolerated for one version; once UpdateCancelListener raises the stored count to this
     * value, shouldUpdate stops offering that version.
     */
    private static final int MAX_CANCEL_COUNT = 2;
    private static AppUpdateMgr instance;
    /**
     * Marker file path: performUpdate rewrites it with the current version code after a market
     * launch, and checkNetworkAndDownload deletes it before a direct download.
     */
    public static String mPath = StoragePaths.getDirectory(1) + "/update.tmp";

    private String latestVersion;
    private String downloadUrl;
    private boolean isMarketChannel;

    private AppUpdateMgr() {
    }

    /** Version codes are whole numbers: the longer one is the larger. */
    private static int compareVersions(String a, String b) {
        // Example: "99" against "100" gives 2 - 3 = -1, so 100 is newer; equal lengths fall back
        // to text order, so "105" sorts before "106".
        return a.length() != b.length() ? a.length() - b.length() : a.compareToIgnoreCase(b);
    }

    /**
     * False unless the remote version is newer than the build. If it equals the last recorded
     * version, the answer depends on the cancel count. If the recorded one is older, say "104"
     * against remote "105", the count is reset and "105" recorded, so a new version gets a fresh
     * allowance. This writes to stored prefs as a side effect.
     */
    private boolean shouldUpdate() {
        if (compareVersions(latestVersion, AppConfig.VERSION_CODE) <= 0) {
            return false;
        }
        final String updateVersion = AppPrefs.getUpdateVersion();
        if (compareVersions(updateVersion, latestVersion) == 0) {
            return AppPrefs.getUpdateCancelCount() < MAX_CANCEL_COUNT;
        } else if (compareVersions(updateVersion, latestVersion) < 0) {
            AppPrefs.setUpdateCancelCount(0);
            AppPrefs.setUpdateVersion(latestVersion);
            return true;
        } else {
            return false;
        }
    }

    private boolean isMarketUpdate() {
        // The config value is cast to String, and only the text "true", in any case, selects the
        // market route.
        final String status = (String) ServerConfig.getInstance().getConfig("update_is_market");
        return "true".equalsIgnoreCase(status);
    }

    private String getUpdateUrl() {
        return (String) ServerConfig.getInstance().getConfig("update_url");
    }

    private String getRemoteVersion() {
        return (String) ServerConfig.getInstance().getConfig("update_version");
    }

    private void showUpdateDialog() {
        DuoDialogButton buttonOk = new DuoDialogButton("确定", new UpdateOkListener(this));
        DuoDialogButton buttonCancel = new DuoDialogButton("取消", new UpdateCancelListener(this));

        DuoDialogBuilder.create(MainActivity.getInstance(), R.id.common_dialog).show("提示",
                "检测到新版本，是否升级？",
                buttonOk, buttonCancel);
        UmengInit.Ins_Analytics.sendEvent("EVENT_UPDATE_DIALOG_SHOW");
    }

    /**
     * When the market opens, the marker file is replaced with the current version code and no
     * download starts. If opening fails or market mode is off, the direct download path runs
     * instead.
     */
    final void performUpdate() {
        if (isMarketChannel) {
            if (AdDownloadHelper.openMarket(App.pkgName,
                    "oppo,vivo,huawei,lenovo,xiaomi,meizu,baidu,qq,qh360,jinli,pp,anzhi,wdj,letv,jifeng,yyh",
                    "EVENT_UPDATE_VERSION")) {
                FileUtils.delete(mPath);
                FileUtils.writeString(mPath, AppConfig.VERSION_CODE);
            } else {
                checkNetworkAndDownload();
            }
        } else {
            checkNetworkAndDownload();
        }
    }

    /**
     * Uses the downloadUrl stored by the last checkUpdate call, so it depends on checkUpdate
     * having run first.
     */
    final void startDownload() {
        UmengInit.Ins_Analytics.sendEvent("EVENT_UPDATE_VERSION", "self_down");
        DownloadAppTask downTask = new DownloadAppTask(MainActivity.getInstance(), AppConfig.APP_NAME, App.pkgName, downloadUrl);
        downTask.execute();
    }

    public static AppUpdateMgr getInstance() {
        if (instance == null) {
            instance = new AppUpdateMgr();
        }
        return instance;
    }

    private void checkNetworkAndDownload() {
        FileUtils.delete(mPath);
        // On mobile data the user must confirm first: the decline button gets no listener, and the
        // confirm button's UpdateLaterListener calls startDownload.
        if (NetworkUtils.isMobileNetwork()) {
            final DuoDialogButton buttonOk = new DuoDialogButton("继续下载", new UpdateLaterListener(this));
            final DuoDialogButton buttonCancel = new DuoDialogButton("暂不下载", null);

            DuoDialogBuilder.create(MainActivity.getInstance(), R.id.common_dialog).show("温馨提示",
                    "正在使用流量下载，要继续吗？",
                    buttonOk, buttonCancel);
        } else {
            startDownload();
        }
    }

    /**
     * Both config values must be present before shouldUpdate runs, because it reads latestVersion
     * and may rewrite stored prefs. isMarketChannel is captured only for a version that will be
     * offered.
     */
    public void checkUpdate() {
        latestVersion = getRemoteVersion();
        downloadUrl = getUpdateUrl();
        if (TextUtils.isEmpty(latestVersion) || TextUtils.isEmpty(downloadUrl)) {
            return;
        }

        if (!shouldUpdate()) {
            return;
        }

        isMarketChannel = isMarketUpdate();

        // The dialog is shown on the UI thread; calls from other threads are posted through
        // MainActivity.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showUpdateDialog();
        } else {
            MainActivity.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showUpdateDialog();
                }
            });
        }
    }


}
