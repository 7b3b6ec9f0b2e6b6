/*
 * The main screen activity publishes itself through a static Instance and through
 * AppRuntimeState.MainActivity so other code can reach it. It sets up MainController and
 * MainTabController, and passes a rid extra from the launch intent or a later intent to the tab
 * controller. At start it connects DuoService, registers the USB copy manager and checks for
 * updates. On destroy it unregisters the USB manager and clears both static references, but only
 * if they still point to this activity.
 */
package com.melnodex.oldboy.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melnodex.base.utils.ShareLogger;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.global.AppRuntimeState;
import com.melnodex.oldboy.data.mgr.AppUpdateMgr;
import com.melnodex.oldboy.device.usb.UsbCopyManager;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.receiver.MediaBtnReceiver;
import com.melnodex.oldboy.service.DuoService;
import com.melnodex.oldboy.ui.base.BaseActivity;
import com.melnodex.oldboy.ui.controller.MainController;
import com.melnodex.oldboy.ui.controller.MainPlayController;
import com.melnodex.oldboy.ui.controller.MainTabController;

/**
 * The main screen: the search bar, the bottom tabs and their pages, and the container that pages
 * opened over the tabs go into.
 */
public class MainActivity extends BaseActivity {

    /** Int extra: the rid of the tab to open. */
    public static final String EXTRA_RID = "rid";

    /**
     * Set in preCreate, and cleared in onDestroy only while it still refers to the activity being
     * destroyed.
     */
    public static MainActivity Instance;

    /** Registered by DuoService, unregistered by MainController.exitApp. */
    public static MediaBtnReceiver mediaBtnReceiver = new MediaBtnReceiver();

    public MainController controller;

    private final MainTabController tabController = new MainTabController();

    public static MainActivity getInstance() {
        return Instance;
    }

    @Override
    protected void preCreate() {
        Instance = this;
        AppRuntimeState.MainActivity = this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent.hasExtra(EXTRA_RID)) {
            // hasExtra guards this call, so the 0 default is used only when the extra holds a
            // value that is not an int.
            tabController.selectRid(intent.getIntExtra(EXTRA_RID, 0));
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        controller = new MainController(this, savedInstanceState);
        tabController.attach(this);
        tabController.updateDock();
        // The controller must already exist at this point, because it becomes the tab change
        // listener.
        tabController.setTabChangeListener(controller);
        // The guide mask is shown once; GuideMaskListener sets key_guide_mask.
        if (!ShareLogger.getBoolean("key_guide_mask", false)) {
            View searchView = findViewById(R.id.search_input_btn);
            // The listener waits for a layout pass, so the search button has its size and position
            // when the mask is placed.
            searchView.getViewTreeObserver().addOnGlobalLayoutListener(new GuideMaskListener(this, searchView));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        DuoService.connect();
        // listens for the USB drive's permission answer, attach and detach; unregistered in onDestroy
        UsbCopyManager.getInstance().register(getApplicationContext());
        AppUpdateMgr.getInstance().checkUpdate();
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected boolean needsEventBus() {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent sent to the running activity selects its tab the same way as the launch
        // intent.
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainPlayController.getInstance().onResume();
    }

    @Override
    public void onBackPressed() {
        try {
            // Back never closes the activity directly. The controller decides whether to exit, and
            // any exception it throws is logged rather than crashing the app.
            controller.confirmExit();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UsbCopyManager.getInstance().unregister(getApplicationContext());
        // This check stops an older activity's destroy from clearing a newer MainActivity that has
        // already replaced Instance.
        if (Instance == this) {
            Instance = null;
        }
        if (AppRuntimeState.MainActivity == this) {
            AppRuntimeState.MainActivity = null;
        }
    }
}
