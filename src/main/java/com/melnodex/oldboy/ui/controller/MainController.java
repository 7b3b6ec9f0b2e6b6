/*
 * Controls the main screen's header buttons, the back-press exit flow and app shutdown. The
 * constructor stores the activity in a static field and binds the views. confirmExit checks the
 * open dialog, the exit check and page back before showing a three-button dialog, whose quit and
 * hide buttons call exitApp and goHome. The static activity lets exitApp run without an instance,
 * but only after a controller has been constructed.
 */
package com.melnodex.oldboy.ui.controller;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.data.mgr.AppFlavor;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.download.DownloadManager2;
import com.melnodex.oldboy.network.cache.CacheManager;
import com.melnodex.oldboy.receiver.MediaBtnReceiver;
import com.melnodex.oldboy.service.DuoService;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.ui.view.frg.DanceMusicFrg;
import com.melnodex.oldboy.ui.view.search.SearchFrg;
import com.melnodex.oldboy.ui.view.user.UploadActivity;
import com.melnodex.oldboy.ui.view.user.UserLoginFrg;
import com.melnodex.ui.utils.ClickThrottle;
import com.melnodex.ui.widget.duodialog.DuoDialogBuilder;
import com.melnodex.ui.widget.duodialog.DuoDialogButton;

public class MainController implements View.OnClickListener, TabHost.OnTabChangeListener {
    private static final String TAG = "t";
    /**
     * Static so that exitApp can reach it; each new controller replaces it.
     */
    private static FragmentActivity activity;
    /**
     * The cached home-screen resolution, filled by the first goHome that has an activity and
     * reused afterwards.
     */
    private ResolveInfo homeResolveInfo;

    private TextView uploadButton;
    private EditText searchInput;
    private TextView danceButton;

    public MainController(FragmentActivity activity, Bundle bundle) {
        MainController.activity = activity;
        initViews();
    }

    /**
     * Finds the default home activity with an ACTION_MAIN plus CATEGORY_HOME query and starts it
     * explicitly by package and class name, which puts this app in the background. If nothing
     * resolves, the call does nothing and the query runs again next time.
     */
    final void goHome() {
        if (homeResolveInfo == null) {
            if (activity != null) {
                final PackageManager packageManager = activity.getPackageManager();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                homeResolveInfo = packageManager.resolveActivity(intent, 0);
            }
        }
        if (homeResolveInfo != null) {
            final ActivityInfo activityInfo = homeResolveInfo.activityInfo;
            if (activityInfo != null) {
                Intent startIntent = new Intent(Intent.ACTION_MAIN);
                startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                startIntent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
                startSafely(startIntent);
            }
        }
    }

    /**
     * Upload is first made visible with a listener, then shown only in internal builds. The dance
     * button gets its listener only in preview builds, where it is visible.
     */
    private void initViews() {
        danceButton = (TextView) activity.findViewById(R.id.btn_dance);
        uploadButton = (TextView) activity.findViewById(R.id.btn_music_album);
        uploadButton.setText("上传");
        uploadButton.setVisibility(View.VISIBLE);
        uploadButton.setOnClickListener(this);
        if (AppFlavor.isInternalBuild()) {
            uploadButton.setVisibility(View.VISIBLE);
        } else {
            uploadButton.setVisibility(View.GONE);
        }
        if (AppFlavor.isPreviewBuild()) {
            danceButton.setVisibility(View.VISIBLE);
            danceButton.setOnClickListener(this);
        } else {
            danceButton.setVisibility(View.GONE);
        }

        searchInput = (EditText) activity.findViewById(R.id.search_input_btn);
        searchInput.setOnClickListener(this);
    }

    /**
     * Builds a dialog handle for the common_dialog id on each call and asks whether it is showing.
     */
    public final boolean isDialogShowing() {
        DuoDialogBuilder builder = DuoDialogBuilder.create(MainActivity.Instance, R.id.common_dialog);
        return builder.isShowing();
    }

    /***
     * 依次检查弹出框、退出拦截和页面后退，都未处理时显示退出确认框
     */

    public final void confirmExit() throws Exception {
        if (DuoDialogBuilder.create(MainActivity.Instance, R.id.common_dialog).dismiss()) {
            return;
        }
        // A check whose canExit returns true ends the back press here, before any page is popped.
        ExitCheck exitCheck = this.exitCheck;
        if (exitCheck != null && exitCheck.canExit()) {
            return;
        }
        if (NavigationUtils.popMainFragment()) {//当前页面可以后退时直接后退
            return;
        }
        DuoDialogBuilder.create(MainActivity.Instance, R.id.common_dialog)
                .show("提示", "您确定要退出么？", new DuoDialogButton[]{new DuoDialogButton("确定", new QuitConfirmListener(this)), new DuoDialogButton("隐藏", new HideClickListener(this)), new DuoDialogButton("取消", null)});
    }

    /**
     * Holds at most one check; setExitCheck replaces it and clearExitCheck removes it.
     */
    private ExitCheck exitCheck;

    public void clearExitCheck() {
        exitCheck = null;
    }

    @Override
    public void onClick(View v) {
        final int i = v.getId();
        if (i == R.id.btn_dance) {
            NavigationUtils.showMainFragmentNoAnim(new DanceMusicFrg(), "DanceMusicFrg");
            UmengInit.Ins_Analytics.sendEvent("EVENT_DANCE_MUSIC", "首页");
        } else if (i == R.id.search_input_btn) {
            // Throttled under the Search key, so taps the throttle rejects open nothing.
            if (ClickThrottle.canClick("Search"))
                NavigationUtils.showInMainContainer(R.id.app_child_layout, new SearchFrg());
        } else if (i == R.id.btn_music_album) {
            // Upload needs a logged-in user; otherwise the login page is shown instead.
            if (UserManager.getInstance().isLoggedIn()) {
                UploadActivity.launch(activity);

            } else
                NavigationUtils.showMainFragmentNoAnim(UserLoginFrg.newInstance(), "UserLoginFrg");
        }
    }

    public void setExitCheck(ExitCheck exitCheck) {
        this.exitCheck = exitCheck;
    }

    /**
     * Adds a launch flag before starting. Any exception from startActivity is printed rather than
     * thrown.
     */
    private void startSafely(Intent launchIntent) {
        launchIntent.addFlags(268435456);
        try {
            activity.startActivity(launchIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabChanged(String tabId) {
    }


    public interface ExitCheck {
        public boolean canExit();
    }

    /**
     * Releases app-wide resources in a fixed order. The first exception is logged and skips every
     * step after it, and the method needs the activity that a constructor set.
     */
    public static void exitApp() {
        try {
            AppPrefs.setNeedRefreshPostList(true);
            activity.getApplicationContext().unregisterReceiver(MainActivity.mediaBtnReceiver);
            MediaBtnReceiver.setMediaButtonReceiver(activity, false);
            com.yanzhenjie.permission.bridge.RequestManager.get();
            UmengInit.Ins_Analytics.onKillProcess(activity);
            CacheManager.getInstance().release();
            DownloadManager2.getInstance().destroy();
            DuoService.disconnect();
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
    }
}
