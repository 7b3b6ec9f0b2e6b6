/*
 * Predicate that accepts a CommonBean when its mRid matches the mRid of the bean given to the
 * constructor, so equal rids count as duplicates.
 */
package com.melnodex.oldboy.download;

import com.melnodex.oldboy.data.CommonBean;

import lib.core.common.callback.Predicate;

class BeanRidDupFilter implements Predicate<CommonBean> {
    final DownloadManager owner;
    final CommonBean bean;

    BeanRidDupFilter(DownloadManager downloadManager, CommonBean b) {
        owner = downloadManager;
        bean = b;
    }

    @Override
    public boolean accept(CommonBean bean1) {
        return bean1.mRid == bean.mRid;
    }
}
