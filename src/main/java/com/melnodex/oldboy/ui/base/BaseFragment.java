/*
 * Gives subclasses an InputMethodManager and a handler for posting soft-input messages that carry
 * a view. It also offers a host-activity lookup that falls back to MainActivity.Instance, and a
 * key-event hook that consumes nothing by default.
 */
package com.melnodex.oldboy.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melnodex.oldboy.event.message.BaseEvent;
import com.melnodex.oldboy.ui.view.MainActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {

    public static final int SOFT_INPUT_SHOW = 0;
    public static final int SOFT_INPUT_HIDDEN = 1;
    /**
     * 3s * 1000
     */
    static int TIMEOUT_MILLIS = 3000;
    static int POLL_INTERVAL = 50;
    protected String tag = getClass().getSimpleName();
    protected InputMethodManager inputMethodManager;

    public FragmentActivity getHostActivity() {
        FragmentActivity activity = super.getActivity();
        // When the fragment is detached, getActivity() is null and the main activity is used
        // instead.
        return activity == null ? MainActivity.Instance : activity;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new SoftInputHandler(this);

    protected void sendViewMessage(int what, View view) {
        // The view travels as the message's obj, while what selects the action, such as
        // SOFT_INPUT_SHOW or SOFT_INPUT_HIDDEN.
        Message message = handler.obtainMessage(what);
        message.obj = view;
        handler.sendMessage(message);
    }

    /**
     * 按键事件回调
     */
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return  false;
    }

    int state = 0;

    boolean initialized = false;

     @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent baseEvent) {
    }
}
