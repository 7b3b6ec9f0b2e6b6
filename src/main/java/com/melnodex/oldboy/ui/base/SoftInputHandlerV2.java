/*
 * Same keyboard retry logic as SoftInputHandler but for a BaseFragmentV2 and with literal values.
 * Starting from a state of 0, a failed show is posted again every 50 ms until state reaches 3000,
 * which gives at most 60 retries after the first attempt. what 1 hides the keyboard for obj's
 * window.
 */
package com.melnodex.oldboy.ui.base;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 延时强制弹出软件盘 特性，完善
 */
class SoftInputHandlerV2 extends Handler {
    final BaseFragmentV2 fragment;

    SoftInputHandlerV2(BaseFragmentV2 fragment) {
        this.fragment = fragment;
    }
    @Override
    public void handleMessage(Message msg) {
        View v = (View) msg.obj;
        switch (msg.what) {
            case 0:// open keyboard
                boolean isDisplay = fragment.inputMethodManager.showSoftInput(v, 0);
                if (!isDisplay
                        && fragment.state < 3000) {
                    fragment.state += 50;
                    // A copy is needed because the Looper recycles msg after dispatch.
                    Message msg2 = Message.obtain(msg);
                    fragment.handler.sendMessageDelayed(msg2, 50L);
                } else {
                    // Resets the counter and requests focus only the first time the loop ends.
                    if (!fragment.initialized) {
                        fragment.state = 0;
                        v.requestFocus();
                        fragment.initialized = true;
                    }
                }
                break;
            case 1:// close keyboard
                fragment.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
        }

    }
};
