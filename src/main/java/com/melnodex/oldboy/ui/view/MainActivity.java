package com.melnodex.oldboy.ui.view;

import android.os.Bundle;
import android.view.View;

import com.melnodex.base.utils.ShareLogger;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.global.AppRuntimeState;
import com.melnodex.oldboy.data.mgr.AppUpdateMgr;
import com.melnodex.oldboy.ui.base.BaseActivity;

/**
 * The main screen: the search bar, the bottom tabs and their pages, and the container that pages
 * opened over the tabs go into.
 */
public class MainActivity extends BaseActivity {

    public static MainActivity Instance;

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
    protected void initView(Bundle savedInstanceState) {
        // The guide mask is shown once; GuideMaskListener sets key_guide_mask.
        if (!ShareLogger.getBoolean("key_guide_mask", false)) {
            View searchView = findViewById(R.id.search_input_btn);
            searchView.getViewTreeObserver().addOnGlobalLayoutListener(new GuideMaskListener(this, searchView));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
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
    protected void onDestroy() {
        super.onDestroy();
        if (Instance == this) {
            Instance = null;
        }
        if (AppRuntimeState.MainActivity == this) {
            AppRuntimeState.MainActivity = null;
        }
    }
}
