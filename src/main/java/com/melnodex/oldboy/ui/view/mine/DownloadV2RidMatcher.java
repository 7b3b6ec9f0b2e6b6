/*
 * Predicate that accepts a CommonBean exactly when its mRid equals the rid fixed at construction.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.data.CommonBean;

import lib.core.common.callback.Predicate;

class DownloadV2RidMatcher implements Predicate<CommonBean> {

    private final DownloadDetailV2Frg fragment;
    private final int rid;

    DownloadV2RidMatcher(DownloadDetailV2Frg frg, int rid) {
        this.fragment = frg;
        this.rid = rid;
    }


    @Override
    public boolean accept(CommonBean input) {
        // The input must be non-null, since its mRid is read directly.
        return input.mRid == rid;
    }
}
