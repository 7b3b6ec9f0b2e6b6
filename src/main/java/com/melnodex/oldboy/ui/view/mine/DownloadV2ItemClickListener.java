package com.melnodex.oldboy.ui.view.mine;

import android.view.View;

import com.melnodex.oldboy.data.CommonBean;

/**
 * The confirm button of the delete dialog: deletes the bean that was bound when the listener was
 * built.
 */
class DownloadV2ItemClickListener implements View.OnClickListener {

    private final DownloadDetailV2Frg fragment;
    private final CommonBean bean;

    DownloadV2ItemClickListener(DownloadDetailV2Frg frg, CommonBean bean) {
        this.fragment = frg;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        fragment.deleteDownload(bean);
    }

}
