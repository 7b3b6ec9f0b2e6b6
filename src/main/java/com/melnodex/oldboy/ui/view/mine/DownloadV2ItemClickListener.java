package com.melnodex.oldboy.ui.view.mine;

import android.view.View;

import com.melnodex.oldboy.data.CommonBean;

/**
 * A click asks the fragment to confirm deleting the bean that was bound when the listener was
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
        fragment.confirmDelete(bean);
    }

}
