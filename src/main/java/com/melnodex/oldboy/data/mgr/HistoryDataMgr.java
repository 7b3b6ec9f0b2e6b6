/*
 * Front for history storage in HistoryDao that mirrors changes to the cloud through CloudListMgr
 * while isCloudSyncEnabled returns true. Writes go to the local table first, then the matching
 * cloud add, remove or clear is sent. replaceHistoryItems and clearLocalHistory touch only local
 * data, so the cloud merge can save fetched items without uploading them again.
 */
package com.melnodex.oldboy.data.mgr;

import com.melnodex.oldboy.base.db.HistoryDao;
import com.melnodex.oldboy.listener.BeanClickListener;
import com.melnodex.oldboy.data.CommonBean;

import java.util.ArrayList;
import java.util.List;

import common.base.core.callback.Callback;

public class HistoryDataMgr {

    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static HistoryDataMgr instance = new HistoryDataMgr();

    private HistoryDataMgr() {
    }

    public static HistoryDataMgr getInstance() {
        return instance;
    }

    /**
     * Registers the listener with HistoryDao; null is ignored.
     */
    public void insert(BeanClickListener listener) {
        if (listener != null) {
            HistoryDao.getInstance().addListener(listener);
        }
    }

    /**
     * Unregisters the listener from HistoryDao; null is ignored.
     */
    public void delete(BeanClickListener listener) {
        if (listener != null) {
            HistoryDao.getInstance().removeListener(listener);
        }
    }

    /**
     * 异步查询历史记录，结果在主线程回调
     */
    public void loadHistoryAsync(int start, int count, Callback<List<CommonBean>> callback) {
        // The DAO's callback is wrapped in MainThreadCallback so results and errors reach the
        // caller on the UI thread.
        HistoryDao.getInstance().queryPageAsync("history_table", start, count, new MainThreadCallback(this, callback));
    }

    public void clearHistory() {
        HistoryDao.getInstance().clearAll();
        if (AppFlavor.isCloudSyncEnabled()) {
            CloudListMgr.getInstance().clearCloud(CloudListMgr.ListType.HISTORY);
        }
    }

    public List<CommonBean> queryHistory(int start, int count) {
        return HistoryDao.getInstance().queryPage("history_table", start, count);
    }

    /**
     * A null newBean does nothing; otherwise only newBean's mRid is sent to the cloud, not
     * oldBean's.
     */
    public void replaceHistory(CommonBean oldBean, CommonBean newBean) {
        if (newBean == null) {
            return;
        }
        HistoryDao.getInstance().saveBean(oldBean, newBean);
        if (AppFlavor.isCloudSyncEnabled()) {
            List<Integer> idList = new ArrayList<Integer>();
            idList.add(newBean.mRid);
            CloudListMgr.getInstance().addToCloud(idList, CloudListMgr.ListType.HISTORY);
        }
    }

    public void replaceHistoryItems(CommonBean oldBean, List<CommonBean> beans) {
        if (beans == null || beans.size() == 0) {
            return;
        }
        HistoryDao.getInstance().saveBeanList(oldBean, beans);
    }

    /**
     * Null or empty input does nothing; the cloud removal gets the mRid of every deleted bean.
     */
    public void deleteHistoryItems(List<CommonBean> beans) {
        if (beans != null && beans.size() > 0) {
            HistoryDao.getInstance().deleteBeans(beans);
            if (AppFlavor.isCloudSyncEnabled()) {
                List<Integer> idList = new ArrayList<Integer>();
                for (CommonBean cb : beans) {
                    idList.add(cb.mRid);
                }
                CloudListMgr.getInstance().removeFromCloud(idList, CloudListMgr.ListType.HISTORY);
            }
        }
    }
    
    /**
     * 仅仅清除本地数据库中的记录
     */
    public void clearLocalHistory() {
        HistoryDao.getInstance().clearAll();
    }
}
