/*
 * Takes a loaded list of download beans and indexes it into the owning DownloadManager. Leaf
 * resources go into beansById with a per-rid count, collections go into parentBeans, and every
 * bean goes into childBeans under its mPid. Only after the whole list is indexed are Youku beans
 * without mDUrl passed to youkuAgent and Melnodex beans passed to melnodexAgent. Errors are
 * ignored.
 */
package com.melnodex.oldboy.download;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.data.type.SourceType;

import common.base.core.callback.Callback;
import com.melnodex.duonewslib.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

class DownloadListCallback implements Callback<List<CommonBean>> {
    final DownloadManager owner;

    DownloadListCallback(DownloadManager downloadManager) {
        owner = downloadManager;
    }

    @Override
    public void onSuccess(List<CommonBean> beans) {
        List<CommonBean> youkuBeans = new ArrayList<>();
        List<CommonBean> noSegBeans = new ArrayList<>();
        for (CommonBean bean : beans) {
            if (ResType.isLeafRes(bean.mResType)) {
                // yk段下载的逻辑
                if (bean.mResSrc == SourceType.Youku
                        && StringUtils2.isEmpty(bean.mDUrl)) {
                    youkuBeans.add(bean);
                } else if (bean.mResSrc == SourceType.Melnodex) {
                    noSegBeans.add(bean);
                }

                // 未完成的统一设为暂停
                if (bean.mDownloadState != DownloadState.COMPELETED) {
                    bean.mDownloadState = DownloadState.PAUSE;
                }
                owner.beansById.append(bean.mRid, bean);
                int count = owner.refCounts.get(bean.mRid) + 1;
                owner.refCounts.put(bean.mRid, count);
            }
            if (ResType.Col == bean.mResType) {
                owner.parentBeans.append(bean.mRid, bean);
            }
            List<CommonBean> list = (List<CommonBean>) owner.childBeans
                    .get(bean.mPid);
            if (null == list) {
                list = new ArrayList<>();
                list.add(bean);
                owner.childBeans.append(bean.mPid, list);
            } else {
                list.add(bean);
            }
        }

        owner.youkuAgent.loadDownloads(youkuBeans);

        owner.melnodexAgent.createDownloaders(noSegBeans);
    }

    @Override
    public void onError(String msg) {
    }
}
