/*
 * Sends a tapped hot word's keyword to the adapter's listener. It reads that field when the tap
 * happens, so a listener set or removed after binding is the one used; with no listener the tap
 * does nothing.
 */
package com.melnodex.duonewslib.ui.adapter;

import android.view.View;

import com.melnodex.duonewslib.bean.HotWordBean;

class HotWordClickListener implements View.OnClickListener {

    final HotWordAdapter adapter;
    final HotWordBean bean;

    HotWordClickListener(HotWordAdapter adapter, HotWordBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onKeywordClick(bean.getKeyWord());
        }
    }
}
