/*
 * Share-button handler that passes the bean captured when the row was bound to
 * UmengShare.shareVideo, with MainActivity.Instance as the host rather than the view's context.
 */
package com.melnodex.oldboy.test;

import android.view.View;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.thirdparty.umeng.UmengShare;
import com.melnodex.oldboy.ui.view.MainActivity;

class ShareClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;
    final CommonBean bean;

    ShareClickListener(VideoListAdapter adapter, CommonBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        UmengShare.getInstance().shareVideo(MainActivity.Instance, bean);
    }
}
