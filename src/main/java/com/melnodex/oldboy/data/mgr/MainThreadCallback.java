/*
 * Makes a Callback deliver its results on the UI thread. Each onError and onSuccess call is posted
 * through MainActivity's runOnUiThread and then forwarded to the wrapped callback.
 * MainActivity.getInstance() must therefore be available when the result arrives.
 */
package com.melnodex.oldboy.data.mgr;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.ui.view.MainActivity;

import java.util.List;

import common.base.core.callback.Callback;

class MainThreadCallback implements Callback<List<CommonBean>> {
    final HistoryDataMgr historyMgr;
    final Callback callback;

    MainThreadCallback(HistoryDataMgr historyMgr, Callback callback) {
        this.historyMgr = historyMgr;
        this.callback = callback;
    }

    @Override
    public void onError(final String error) {
        MainActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }

    @Override
    public void onSuccess(final List<CommonBean> beans) {
        MainActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(beans);
            }
        });
    }
}
