/*
 * Predicate that accepts a CommonBean whose mRid equals the rid passed to the constructor, so
 * beans can be matched by id alone.
 */
package com.melnodex.oldboy.download;

import com.melnodex.oldboy.data.CommonBean;

import lib.core.common.callback.Predicate;

class RidFilter implements Predicate<CommonBean> {

    final DownloadManager owner;
    final int rid;

    RidFilter(DownloadManager downloadManager, int rid) {
        owner = downloadManager;
        this.rid = rid;
    }

    @Override
    public boolean accept(CommonBean bean) {
        return bean.mRid == rid;
    }
}
