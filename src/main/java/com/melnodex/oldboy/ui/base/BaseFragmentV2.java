/*
 * Base fragment with a presenter, a LoadStateView status overlay and lazy loading that runs once
 * per view. onAttach keeps the activity, and onCreate reads the arguments into commonBean and
 * handleArguments. onCreateView inflates the layout once, registers EventBus if asked, builds the
 * status view and presenter, runs initView and initData, then tries the lazy load. The load fires
 * once the view exists and, unless lazy loading is disabled, the fragment is visible;
 * onDestroyView clears the flags so the next view loads again. The ViewStateCallbacks methods map
 * to the loading dialog or to status view states.
 */
package com.melnodex.oldboy.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.event.EventBusHelper;
import com.melnodex.oldboy.ui.base.callback.BasePresenter2;
import com.melnodex.oldboy.ui.base.callback.ViewStateCallbacks;
import com.melnodex.oldboy.ui.utils.GenericUtils;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.oldboy.ui.widget.LoadingDialog;

/**
 * 内部实现了加载框显示隐藏的逻辑
 */
public abstract class BaseFragmentV2<P extends BasePresenter2> extends Fragment implements ViewStateCallbacks {

    private static final int TIMEOUT_MILLIS = 3000;
    private static final int POLL_INTERVAL = 50;
    private static final int SOFT_INPUT_SHOW = 0;
    private static final int SOFT_INPUT_HIDDEN = 1;
    protected String tag = getClass().getSimpleName();
    public CommonBean commonBean;

    //软键盘管理
    protected InputMethodManager inputMethodManager;

    //页面presenter
    protected P presenter;

    //当前的fragment所在的activity
    public Activity activity;

    //当前的fragment的view
    protected View rootView;

    //view的状态
    public LoadStateView statusView;

    int state = 0;

    boolean initialized = false;

    public FragmentActivity getHostActivity() {
        FragmentActivity activity = super.getActivity();
        return activity == null ? MainActivity.Instance : activity;
    }

    @Override
    public void showLoading() {
        // Shows a blocking dialog, while showLoading2 uses the in-layout status view instead.
        LoadingDialog.showLoading(getHostActivity());
    }

    @Override
    public void showContent() {
        if (statusView != null) {
            statusView.hide();
        }
    }


    @Override
    public void showLoading2() {
        if (statusView != null) {
            statusView.showLoading();
        }
    }

    @Override
    public void showError() {
        LoadingDialog.dismissLoading();
    }

    /**
     * Shows the empty-list state; BaseFeedFragment calls this when a load returned no items.
     */
    @Override
    public void hide() {
        if (statusView != null) {
            statusView.showEmpty();
        }
    }

    @Override
    public void setRetryListener(View.OnClickListener listener) {
        if (statusView != null) {
            statusView.showError(listener);
        }
    }

    @Override
    public void setTitle(String title) {
        CustomToast.showShort(title);
    }

    protected void initPresenter() {
        presenter = (P) GenericUtils.getInstance(this, 0);
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            commonBean = CommonBean.getBeanFmBundle(arguments);
            handleArguments(arguments);
        }

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives onDestroyView, so a recreated view reuses the first inflated layout
        // instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }

        if (needsEventBus()) {
            EventBusHelper.registerIfAbsent(this);
        }
        // A new status view and presenter are made for each created view, matching their release
        // in onDestroyView.
        statusView = new LoadStateView(rootView);

        //初始化presenter
        initPresenter();

        //初始化view,同时分发初始化数据
        viewCreated = true;
        // initView runs before initData and before the lazy load, so lazyLoad can use the views it
        // found.
        initView(savedInstanceState);
        initData(savedInstanceState);

        //分发懒加载
        dispatchLazyLoadInternal();

        return rootView;
    }

    protected void initData(Bundle bundle) {

    }

    protected void sendViewMessage(int what, View view) {
        Message message = handler.obtainMessage(what);
        message.obj = view;
        handler.sendMessage(message);
    }

    protected void handleArguments(Bundle bundle) {

    }

    public void navigate() {
        NavigationUtils.popFragment(getHostActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        // lazyLoaded is cleared together with viewCreated, so the next onCreateView loads data
        // again.
        lazyLoaded = false;

        if (this.presenter != null) {
            presenter.detachView();
            presenter = null;
        }

        if (needsEventBus()) {
            EventBusHelper.unregister(this);
        }

        if (statusView != null) {
            statusView = null;
        }
    }

    private boolean viewCreated = false;

    private boolean lazyLoaded = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // In a ViewPager the visibility hint can arrive before onCreateView; dispatch then stops
        // at the viewCreated check, and the load happens from onCreateView instead.
        dispatchLazyLoadInternal();
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract int getLayoutId();

    protected abstract void lazyLoad();

    protected boolean isLazyLoadEnabled() {
        return true;
    }

    protected abstract boolean needsEventBus();

    private void dispatchLazyLoadInternal() {
        // Loads at most once per view: with lazy loading on, only while getUserVisibleHint() is
        // true; with it off, as soon as the view exists. For example, an off-screen pager page
        // gets its view with the hint false and waits; setUserVisibleHint(true) then triggers
        // lazyLoad once, and a second true does nothing.
        if (!viewCreated) {
            return;
        }

        if(isLazyLoadEnabled()){
            if (getUserVisibleHint() && !lazyLoaded) {
                lazyLoaded = true;
                lazyLoad();
            }
        }else{
            if(!lazyLoaded){
                lazyLoaded = true;
                lazyLoad();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new SoftInputHandlerV2(this);
}
