/*
 * Handles two kinds of message for a BaseFragment, where obj must be a View. what 0 asks the input
 * method to show the keyboard for that view and, if that fails, posts itself again every
 * POLL_INTERVAL ms while the fragment's state counter stays below TIMEOUT_MILLIS. what 1 hides the
 * keyboard for the view's window. The counter and the initialized flag are fields of the fragment,
 * so the retry budget carries over between messages.
 */
package com.melnodex.oldboy.ui.base;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 延时强制弹出软件盘 特性，完善
 */
class SoftInputHandler extends Handler {
    final BaseFragment fragment;

    SoftInputHandler(BaseFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void handleMessage(Message msg) {
        View v = (View) msg.obj;
        // what values other than 0 and 1 are ignored.
        switch (msg.what) {
            case 0:// open keyboard
                boolean isDisplay = fragment.inputMethodManager.showSoftInput(v, 0);
                if (!isDisplay
                        && fragment.state < BaseFragment.TIMEOUT_MILLIS) {
                    fragment.state += BaseFragment.POLL_INTERVAL;
                    // A copy is posted because the Looper recycles msg once handleMessage returns,
                    // so msg itself cannot be sent again.
                    Message msg2 = Message.obtain(msg);
                    fragment.handler.sendMessageDelayed(msg2, BaseFragment.POLL_INTERVAL);
                } else {
                    // Runs when the keyboard appeared or the time budget is used up. Only on the
                    // first such run does it reset the counter and focus the view; after that,
                    // state is left as it is, so a later open request gets only whatever budget
                    // remains.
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
