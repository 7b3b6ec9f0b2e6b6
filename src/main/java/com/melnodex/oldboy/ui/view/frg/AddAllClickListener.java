/*
 * Click handler that queues every item of the fragment's beanList for download under its
 * commonBean.mRid, shows a toast naming the fragment title, and then refreshes the fragment's
 * adapter.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

import com.melnodex.oldboy.download.DownloadManager2;
import com.melnodex.oldboy.ui.widget.CustomToast;

class AddAllClickListener implements View.OnClickListener {

    final VideoListFrg frag;

    AddAllClickListener(VideoListFrg frag) {
        this.frag = frag;
    }

    @Override
    public void onClick(View v) {
        DownloadManager2.getInstance().addListToDefaultSet(frag.commonBean.mRid, frag.beanList);
        CustomToast.showShort("添加" + frag.title + "全部资源到下载列表");
        frag.adapter.refresh();
    }
}
