/*
 * Runs a fixed setup order in onCreate and undoes it in onDestroy. The order is: hooks around the
 * framework's onCreate, then the layout, optional EventBus registration, intent handling, creating
 * and attaching the presenter, and finally view, data and event setup. Subclasses supply the
 * layout and each step through abstract and empty hook methods. The ViewStateCallbacks methods map
 * loading and error states to a shared loading dialog. Resume and pause are also reported to Umeng
 * analytics.
 */
package com.melnodex.oldboy.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.melnodex.oldboy.event.EventBusHelper;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.base.callback.BasePresenter2;
import com.melnodex.oldboy.ui.base.callback.ViewStateCallbacks;
import com.melnodex.oldboy.ui.utils.GenericUtils;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.oldboy.ui.widget.LoadingDialog;
import com.umeng.socialize.UMShareAPI;

/**
 * desc: activity基类
 */

public abstract class BaseActivity<P extends BasePresenter2> extends FragmentActivity implements ViewStateCallbacks {

    //当前的activity
    private Activity currentActivity;

    //页面presenter
    protected P presenter;

    //友盟分享需要接收onActivityResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // preCreate runs before the framework's onCreate and postCreate right after it, so
        // subclasses can act on either side of it.
        preCreate();
        super.onCreate(savedInstanceState);
        postCreate();

        // If the activity is already finishing, for example because postCreate called finish(),
        // the rest of setup is skipped: no layout, EventBus registration or presenter is created.
        if (isFinishing()) {
            return;
        }
        setContentView(getLayoutId());
        if (needsEventBus()) {
            EventBusHelper.registerIfAbsent(this);
        }
        this.currentActivity = this;

        // handleIntent runs before initPresenter and initView, so those steps can rely on values
        // read from the intent.
        Intent intent = getIntent();
        if (null != intent) {
            handleIntent(intent);
        }

        initPresenter();

        initView(savedInstanceState);

        initData(savedInstanceState);

        initEvents();
    }

    /**
     * GenericUtils.getInstance may give null; then nothing is attached and presenter stays null,
     * which onDestroy also checks.
     */
    protected void initPresenter() {
        presenter = (P) GenericUtils.getInstance(this, 0);
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected void handleIntent(Intent intent) {

    }

    protected void initData(Bundle savedInstanceState) {

    }

    protected abstract void initEvents();

    protected abstract boolean needsEventBus();

    protected void preCreate() {

    }

    protected void postCreate() {

    }

    @Override
    public void setTitle(String title) {
        CustomToast.showShort(title);
    }

    @Override
    public void setRetryListener(View.OnClickListener listener) {

    }

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(this);
    }

    @Override
    public void hide() {

    }

    @Override
    public void showError() {
        LoadingDialog.dismissLoading();
    }

    @Override
    public void showLoading2() {
    }

    @Override
    public void showContent() {

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below, so analytics sees each resume matched by a pause.
        UmengInit.Ins_Analytics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengInit.Ins_Analytics.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.currentActivity = null;
        if (presenter != null) {
            presenter.detachView();
        }
        // Uses the same needsEventBus answer as onCreate, so that method must return the same
        // value for the activity's whole life to keep registration and unregistration matched.
        if (needsEventBus()) {
            EventBusHelper.unregister(this);
        }
    }
}
