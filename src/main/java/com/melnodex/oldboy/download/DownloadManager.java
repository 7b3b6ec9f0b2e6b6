/*
 * Keeps a persisted queue of downloadable items grouped under parent beans, and runs the items
 * through agents chosen by the item's source. Items enter through updateBean or updateBeans. These
 * copy the beans, register the parent, record new items in the lookup maps and the database, then
 * call startNextPending. The queue paths start nothing while the static activeIds set holds any
 * id. Agent state callbacks come back through ManagerListener into onStateChanged, which frees the
 * slot and picks the next WAITING item. Pause, resume, delete and remove calls update the same
 * maps and reference counts, re-run the queue step and report count changes to listeners.
 */
package com.melnodex.oldboy.download;

import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.base.utils.NetworkUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.db.DownloadDao;
import com.melnodex.oldboy.base.logger.LogHelper;
import com.melnodex.oldboy.base.messagemgr.MessageID;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.core.ServiceLocator;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.global.AppRuntimeState;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.download.agent.DuoDownloadAgent;
import com.melnodex.oldboy.download.agent.YoukuDownloadAgent;
import com.melnodex.oldboy.listener.DownloadListener2;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.ui.widget.duodialog.DuoDialogBuilder;
import com.melnodex.ui.widget.duodialog.DuoDialogButton;

import lib.base.common.callback.ItemVisitor;
import com.melnodex.duonewslib.util.StringUtils2;
import com.melnodex.common.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Tracks download items grouped under their parent and starts waiting items
 * when no download is active.
 */
public class DownloadManager implements DownloadRepository {

    /**
     * Created lazily by getInstance; later calls return the same object.
     */
    private static DownloadManager instance;

    /**
     * Holds the ids of items handed to an agent or reported DOWNLODING. It is static, and every
     * queue step checks that it is empty before starting another item.
     */
    private static HashSet<Integer> activeIds = new HashSet<Integer>();

    /**
     * Serves Youku-sourced items that have no direct URL; see getAgentFor.
     */
    YoukuDownloadAgent youkuAgent = null;
    /**
     * Serves Melnodex-sourced items and Youku items that carry a direct URL.
     */
    DuoDownloadAgent melnodexAgent = null;

    /**
     * Holds every tracked item, keyed by its mRid. Parents are not stored here, only in
     * parentBeans and as entries of childBeans.
     */
    SparseArray<CommonBean> beansById = new SparseArray<CommonBean>();
    /**
     * Holds the parent bean of each group, keyed by the parent's mRid. Iteration follows ascending
     * key order, which decides which group startNextPending serves first.
     */
    SparseArray<CommonBean> parentBeans = new SparseArray<CommonBean>();
    /**
     * Lists keyed by a bean's mRid. Under a parent's mRid sit its items; under a parent's mPid sit
     * the parent beans that share that grandparent. One map therefore holds both levels.
     */
    SparseArray<List<CommonBean>> childBeans = new SparseArray<List<CommonBean>>();
    // number of groups that reference each item
    SparseIntArray refCounts = new SparseIntArray();

    /**
     * Set by markAllFailed to the code it is given.
     */
    private int errorCode = 0;

    /**
     * Holds the last pair sent through onQueueChanged; notifyCountChanged compares against it so
     * that unchanged counts raise no event.
     */
    private int lastTotalCount = 0;
    private int lastUnfinishedCount = 0;

    /**
     * Receives agent callbacks; item-state changes come back into onStateChanged, and other events
     * are posted to listeners.
     */
    private DownloadListener2 observer = new ManagerListener(this);

    private DownloadManager() {
    }

    private CommonBean findBean(int resId) {
        return beansById.get(resId);
    }

    /**
     * Returns the first WAITING item in the group's list order. Gives null when the group is
     * unknown or no item waits; null entries are skipped.
     */
    private CommonBean findWaitingBean(int groupId) {
        List<CommonBean> list = childBeans.get(groupId);
        if (list != null) {
            for (CommonBean bean : list) {
                if (bean != null && bean.mDownloadState == DownloadState.WAITING) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Used when a failure arrives with no network. Each WAITING, PREPARING or DOWNLODING item
     * becomes FAILED, while PAUSE and COMPELETED items are left alone. The active set is emptied
     * so it no longer blocks a start.
     */
    private void markAllFailed(int code) {
        this.errorCode = code;

        for (int i = 0; i < beansById.size(); i++) {
            CommonBean bean = beansById.valueAt(i);
            if (bean != null
                    && (bean.mDownloadState == DownloadState.WAITING
                    || bean.mDownloadState == DownloadState.PREPARING
                    || bean.mDownloadState == DownloadState.DOWNLODING)) {
                bean.mDownloadState = DownloadState.FAILED;
            }
        }

        activeIds.clear();
        observer.onTaskAdded(-100);
    }

    /**
     * Starts at most one item of the group and queues the rest. The finder does both the choosing
     * and the marking while the list is walked.
     */
    private void startFirstPending(int groupId) {
        List<CommonBean> list = childBeans.get(groupId);
        if (list == null) {
            return;
        }

        FirstPendingFinder visitor = new FirstPendingFinder();
        CollectionUtils.traverse(list, visitor, true);
        CommonBean first = visitor.firstPending;
        if (first != null) {
            startDownload(first);
        }
    }

    /**
     * Captures at construction whether anything is active. If nothing is, the first non-completed
     * item becomes firstPending and each later non-completed item is set WAITING. If something is
     * active, all non-completed items are set WAITING and firstPending stays null. For [COMPELETED
     * A, PAUSE B, PAUSE C] with an idle queue, B is chosen and C becomes WAITING.
     */
    private class FirstPendingFinder implements ItemVisitor<CommonBean> {

        private boolean hadActive = hasActiveDownloads();
        public CommonBean firstPending = null;

        @Override
        public CommonBean visit(CommonBean t, Object obj) {
            if (t.mDownloadState == DownloadState.COMPELETED) {
                return null;
            }

            if (!hadActive) {
                firstPending = t;
                // Flipping the flag here sends every later item to WAITING instead of replacing
                // firstPending.
                hadActive = true;
            } else {
                t.mDownloadState = DownloadState.WAITING;
            }
            return null;
        }
    }

    @Override
    public List<CommonBean> getBeans(int groupId) {
        return childBeans.get(groupId);
    }

    /**
     * Drops a whole group, and each item loses one reference. An item whose count was 1, or absent
     * and so 0, leaves beansById and its agent deletes it; an item still listed by another group
     * stays tracked. Database rows map item id to this group id, and the parent's id to its own
     * parent. If the group has no items, nothing is removed, not even the parent.
     */
    @Override
    public void removeBean(int groupId) {
        CommonBean parent = parentBeans.get(groupId);
        List<CommonBean> beans = childBeans.get(groupId);
        SparseIntArray removeList = new SparseIntArray();
        if (parent != null) {
            removeList.put(parent.mRid, parent.mPid);
        }
        if (beans != null && beans.size() != 0) {
            for (CommonBean bean : beans) {
                int count = refCounts.get(bean.mRid);
                refCounts.put(bean.mRid, count - 1);
                // count is the value before the decrement. A count of 2 keeps the item, now at 1,
                // while 1 or 0 removes it.
                if (count <= 1) {
                    beansById.remove(bean.mRid);
                    DownloadAgent agent = getAgentFor(bean);
                    if (agent != null) {
                        agent.deleteDownload(bean);
                    }
                }
                removeList.put(bean.mRid, groupId);
                // Removed from the active set before startNextPending so that a removed running
                // item no longer blocks the queue.
                activeIds.remove(bean.mRid);
            }

            parentBeans.remove(groupId);
            childBeans.remove(groupId);
            // The parent is also an entry in its own parent's list (added by addListToGroup), so
            // it is taken out there too.
            if (parent != null) {
                beans = childBeans.get(parent.mPid);
                if (beans != null) {
                    CollectionUtils.removeMatching(beans, new BeanRidDupFilter(this, parent));
                }
            }

            observer.onTaskRemoved(groupId);

            if (removeList.size() > 0) {
                DownloadDao.getInstance().deleteBeans(removeList);
            }

            // Runs after the maps and database are updated, so the next item comes only from the
            // remaining groups.
            startNextPending();
            notifyCountChanged();
        }
    }

    @Override
    public boolean isPaused(int resId) {
        CommonBean bean = getBean(resId);
        if (bean == null) {
            return false;
        }
        return bean.isHasStorgePermission;
    }

    /**
     * True only for a tracked item in COMPELETED state; unknown ids give false.
     */
    @Override
    public boolean isResReady(int resId) {
        CommonBean bean = getBean(resId);
        if (bean == null) {
            return false;
        }
        return bean.mDownloadState == DownloadState.COMPELETED;
    }

    /**
     * The id leaves the active set even when no bean exists or the bean is completed. A
     * non-completed bean becomes PAUSE, its agent is told and the queue moves on. The paused bean
     * is not WAITING, so the queue will not pick it again.
     */
    @Override
    public void pauseDownload(int resId) {
        CommonBean bean = findBean(resId);
        activeIds.remove(resId);
        if (bean != null && bean.mDownloadState != DownloadState.COMPELETED) {
            bean.mDownloadState = DownloadState.PAUSE;
            pauseBean(bean);
            startNextPending();
        }
    }

    @Override
    public void onDestroy() {
        youkuAgent.onDestroy();
    }

    /**
     * The first call builds the instance and runs init, which wires the agents and requests the
     * database load.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
            instance.init();
        }
        return instance;
    }

    /**
     * Hands the pause to the agent chosen for the bean; null beans and beans without an agent are
     * ignored. Callers set the state before calling this.
     */
    private void pauseBean(CommonBean bean) {
        if (bean != null) {
            DownloadAgent agent = getAgentFor(bean);
            if (agent != null) {
                agent.pauseDownload(bean);
            }
        }
    }

    /**
     * Both agents report back through observer, so their state callbacks reach onStateChanged.
     */
    private void init() {
        youkuAgent = new YoukuDownloadAgent();
        youkuAgent.setListener(observer);
        youkuAgent.setUpListener();

        melnodexAgent = new DuoDownloadAgent();
        melnodexAgent.setListener(observer);

        loadFromDb();

        // Emptied after the load call so that, when init returns, hasActiveDownloads reports false
        // even though activeIds is static.
        activeIds.clear();
    }

    /**
     * Serves groups in parentBeans key order and starts at most one item per call, nothing while
     * any id is active. With parents 3 and 8, if group 3 has no WAITING item and group 8 does,
     * group 8's first WAITING item starts.
     */
    private void startNextPending() {
        if (hasActiveDownloads()) {
            return;
        }

        for (int i = 0; i < parentBeans.size(); i++) {
            CommonBean bean = findWaitingBean(parentBeans.valueAt(i).mRid);
            if (bean != null) {
                startDownload(bean);
                return;
            }
        }
    }

    /**
     * Frees the slot of a completed, paused, failed or deleted item and prefers the next item of
     * that item's own group. A null bean clears every active id and restarts the queue from the
     * first group. Counts are then re-sent if they changed.
     */
    private void onBeanFinished(CommonBean bean) {
        if (bean != null) {
            activeIds.remove(bean.mRid);
            startNextForParent(bean);
        } else {
            activeIds.clear();
            startNextPending();
        }

        notifyCountChanged();
    }

    /**
     * Starts or queues the group's non-completed items, then reports the group id through
     * onTaskAdded.
     */
    @Override
    public void startAlbum(int groupId) {
        startFirstPending(groupId);
        observer.onTaskAdded(groupId);
    }

    /**
     * While something is active, the bean is only marked WAITING, so a later queue step starts it;
     * otherwise it starts now. Unknown ids are ignored.
     */
    @Override
    public void resumeDownload(int resId) {
        CommonBean bean = findBean(resId);
        if (bean != null) {
            if (hasActiveDownloads()) {
                bean.mDownloadState = DownloadState.WAITING;
            } else {
                startDownload(bean);
            }
        }
    }

    private boolean hasActiveDownloads() {
        return !activeIds.isEmpty();
    }

    /**
     * Adds one item under a parent. Both beans are rebuilt from their bundles, so the stored
     * objects are distinct from the caller's. The item is reset to WAITING and linked to the
     * parent by id and name. If the item is already in the group, nothing further happens, though
     * the parent entry has already been replaced.
     */
    @Override
    public void updateBean(CommonBean data, CommonBean bean) {
        if (data == null || bean == null) {
            return;
        }

        CommonBean parent = CommonBean.getBeanFmBundle(data.toBundle());
        CommonBean item = CommonBean.getBeanFmBundle(bean.toBundle());
        item.mDownloadState = DownloadState.WAITING;

        // True when the parent was not registered before this call.
        boolean hasTask = parentBeans.get(parent.mRid) == null;
        parentBeans.put(parent.mRid, parent);
        item.mPid = parent.mRid;
        item.mPname = parent.mName;

        // addOneToGroup returns false when the item id is already in the group. That skips the
        // queue step, the events and the recount.
        if (!addOneToGroup(parent, item)) {
            return;
        }

        startNextPending();

        // A parent seen for the first time is reported to listeners with onTaskRemoved and the
        // caller's parent id.
        if (hasTask) {
            observer.onTaskRemoved(data.mRid);
        }

        if (bean.mResType == ResType.Video) {
            // Search results are logged with id 0 instead of their mRid.
            int transId = !bean.isSearch ? bean.mRid : 0;
            LogHelper.logTextEvent(transId, bean.mThirdPartyId, bean.authorId);
            UmengInit.Ins_Analytics.sendEvent("download_src", "show");
            //下载统计
            HashMap<String, String> map = new HashMap<>();
            map.put("list", item.mFrPath);
            map.put("name", item.mName);
            map.put("src", "show");
            map.put("down", StringUtils2.isEmpty(item.mDUrl) ? "" : "");
            UmengInit.Ins_Analytics.sendEvent("EVENT_DOWNLOAD_VIDEO", map);
        }

        notifyCountChanged();
    }

    /**
     * Counts tracked items that are not COMPELETED and calls onQueueChanged only when the total or
     * that count differs from the last pair sent. With 4 items, 1 of them completed, it sends (4,
     * 3) once; a second call with no change sends nothing. While nothing has ever been tracked,
     * the initial (0, 0) means no event.
     */
    public void notifyCountChanged() {
        int unfinished = 0;
        for (int i = 0; i < beansById.size(); i++) {
            if (beansById.valueAt(i).mDownloadState != DownloadState.COMPELETED) {
                unfinished++;
            }
        }

        if (lastTotalCount != beansById.size() || lastUnfinishedCount != unfinished) {
            lastTotalCount = beansById.size();
            lastUnfinishedCount = unfinished;
            observer.onQueueChanged(lastTotalCount, lastUnfinishedCount);
        }
    }

    /**
     * Sets FAILED and notifies the OBSERVER_DOWNLOAD listeners with syncNotify, unlike
     * onStateChanged, which uses asyncNotify. The active set and the queue are not touched here.
     */
    private void markFailed(final CommonBean bean) {
        bean.mDownloadState = DownloadState.FAILED;
        MessageManager.getInstance().syncNotify(MessageID.OBSERVER_DOWNLOAD, new MessageManager.Caller<DownloadListener2>() {
            @Override
            public void call() {
                ob.onItemStateChanged(bean, DownloadState.FAILED);
            }
        });
    }

    /**
     * Keeps a group together: the next WAITING item under the same mPid goes first. Only when none
     * remains does the search go through all groups.
     */
    private void startNextForParent(CommonBean bean) {
        if (hasActiveDownloads()) {
            return;
        }

        CommonBean pending = findWaitingBean(bean.mPid);
        if (pending != null) {
            startDownload(pending);
        } else {
            startNextPending();
        }
    }

    /**
     * Returns whether the group's list holds an item with resId; nothing is replaced.
     */
    @Override
    public boolean replaceDownload(int groupId, int resId) {
        List<CommonBean> beans = getBeans(groupId);
        if (beans != null) {
            for (CommonBean bean : beans) {
                if (bean.mRid == resId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The id is marked active before the agent starts, so queue steps triggered during the start
     * see a running item. The mobile-network toast is only a notice; the permission prompt lives
     * in startDownload.
     */
    void doStart(CommonBean bean) {
        DebugLog.debug("DownloadTrace", "realStart__" + bean.mName);

        DownloadAgent agent = getAgentFor(bean);
        if (!activeIds.contains(bean.mRid)) {
            activeIds.add(bean.mRid);
        }
        if (agent != null) {
            if (NetworkUtils.isMobileNetwork()) {
                CustomToast.showLong("正在使用移动网络下载");
            }
            agent.startDownload(bean);
        } else {
            // no agent for this source: fail it so the queue goes on
            bean.mDownloadState = DownloadState.FAILED;
            onStateChanged(bean, DownloadState.FAILED);
        }

    }

    /**
     * Wraps the single item in a list so that the one-item and album paths share addListToGroup.
     */
    private boolean addOneToGroup(CommonBean master, CommonBean sub) {
        List<CommonBean> list = new ArrayList<CommonBean>();
        list.add(sub);
        return addListToGroup(master, list);
    }

    /**
     * True for any tracked id, whatever its state, including completed and failed.
     */
    @Override
    public boolean isDownloading(int resId) {
        return findBean(resId) != null;
    }

    /**
     * The bean goes straight to doStart on a non-mobile network, or when AppRuntimeState allows
     * mobile downloads. Otherwise a dialog with a cancel and a continue button is shown, and the
     * continue handler receives the bean. Until the user answers, the bean is not marked active.
     */
    void startDownload(CommonBean bean) {
        if (bean == null) {
            return;
        }

        if (activeIds == null) {
            return;
        }

        if (AppRuntimeState.NetworkFlags.mIsCan3GDload || !NetworkUtils.isMobileNetwork()) {
            doStart(bean);
        } else {
            DuoDialogBuilder
                    .create(MainActivity.Instance, R.id.common_dialog)
                    .show("提示",
                            "当前为移动网络，下载将消耗流量，是否继续？",
                            new DuoDialogButton[] { new DuoDialogButton("取消",
                                    new NoOpClickListener(DownloadManager.this)),
                                    new DuoDialogButton("继续下载", new Allow3GRetryClickListener(
                                            DownloadManager.this, bean)) });
        }
    }


    /**
     * Reads download_table through DownloadDao and passes the results to a DownloadListCallback
     * bound to this manager.
     */
    private void loadFromDb() {
        DownloadDao.getInstance().queryAll("download_table", new DownloadListCallback(this));
    }

    /**
     * Returns what the agent's canDownload gives for the bean. When that is false, or no agent
     * matches, the bean is marked FAILED and listeners are told. Unknown ids give false with no
     * side effects.
     */
    @Override
    public boolean isCompleted(int resId) {
        CommonBean bean = findBean(resId);
        if (bean == null) {
            return false;
        }

        DownloadAgent agent = getAgentFor(bean);
        boolean can = false;
        if (agent != null) {
            can = agent.canDownload(bean);
        }

        if (!can) {
            markFailed(bean);
        }

        return can;
    }

    /**
     * Registers master in its own parent's list and merges list into master's item list. Only ids
     * not already present are added to that list, beansById and refCounts, and only those are
     * saved. For existing items [5, 7] and input [7, 9], only 9 is inserted, its count goes from 0
     * to 1, and the result is true. Input of only [7] returns false.
     */
    private boolean addListToGroup(CommonBean master, List<CommonBean> list) {
        List<CommonBean> pendings = childBeans.get(master.mPid);
        if (pendings == null) {
            pendings = new ArrayList<CommonBean>();
            // SparseArray.append acts as put but is cheapest when keys arrive in ascending order.
            childBeans.append(master.mPid, pendings);
        }

        // master is added to its parent's list only when findFirst with a BeanRidFilter for master
        // returns null.
        CommonBean stub = (CommonBean) CollectionUtils.findFirst(pendings, new BeanRidFilter(this, master));
        if (stub == null) {
            pendings.add(master);
        }

        HashSet<Integer> existings = new HashSet<Integer>();
        List<CommonBean> oldBeans = childBeans.get(master.mRid);
        if (oldBeans == null) {
            oldBeans = new ArrayList<CommonBean>();
            childBeans.append(master.mRid, oldBeans);
        } else {
            for (CommonBean b : oldBeans) {
                existings.add(b.mRid);
            }
        }

        List<CommonBean> insertList = new ArrayList<CommonBean>();
        for (CommonBean bean : list) {
            if (existings.contains(bean.mRid)) {
                continue;
            }

            insertList.add(bean);
            oldBeans.add(bean);
            beansById.put(bean.mRid, bean);

            int count = refCounts.get(bean.mRid) + 1;
            refCounts.put(bean.mRid, count);
        }

        // saveBeans is called even when the insert list is empty.
        DownloadDao.getInstance().saveBeans(master, insertList);

        return insertList.size() > 0;
    }

    @Override
    public CommonBean getBean(int resId) {
        return beansById.get(resId);
    }

    /**
     * Album form of updateBean. The parent and each item are rebuilt from bundles, the items are
     * reset to WAITING and linked to the parent, and the batch is merged. If every item was
     * already present, it returns before starting, logging or recounting.
     */
    @Override
    public void updateBeans(CommonBean data, List<CommonBean> list) {
        if (data == null || list == null || list.size() == 0) {
            return;
        }

        data = CommonBean.getBeanFmBundle(data.toBundle());
        List<CommonBean> newList = new ArrayList<CommonBean>();
        for (CommonBean bean : list) {
            bean = CommonBean.getBeanFmBundle(bean.toBundle());
            bean.mDownloadState = DownloadState.WAITING;
            bean.mPid = data.mRid;
            bean.mPname = data.mName;
            newList.add(bean);
        }

        CommonBean parent = parentBeans.get(data.mRid);
        // True when the parent is new to parentBeans; it is then reported with onTaskRemoved after
        // the merge, as in updateBean.
        boolean hasTask = parent == null;
        parentBeans.put(data.mRid, data);

        if (!addListToGroup(data, newList)) {
            return;
        }

        startNextPending();

        if (hasTask) {
            observer.onTaskRemoved(data.mRid);
        }

        LogHelper.logDownloadCollection(data.mRid);
        //下载统计
        UmengInit.Ins_Analytics.sendEvent("download_src", "album");
        HashMap<String, String> map = new HashMap<>();
        map.put("src", "album");
        UmengInit.Ins_Analytics.sendEvent("EVENT_DOWNLOAD_VIDEO", map);
        notifyCountChanged();
    }

    /**
     * Pauses each non-completed item of the group, removes it from the active set and tells its
     * agent. It then reports the group through onTaskAdded and lets another group's WAITING item
     * start, since this group's items are now PAUSE.
     */
    @Override
    public void pauseAlbum(int groupId) {
        List<CommonBean> beans = childBeans.get(groupId);
        if (beans == null) {
            return;
        }

        for (CommonBean bean : beans) {
            if (bean.mDownloadState == DownloadState.COMPELETED) {
                continue;
            }

            bean.mDownloadState = DownloadState.PAUSE;
            activeIds.remove(bean.mRid);
            pauseBean(bean);
        }

        observer.onTaskAdded(groupId);
        startNextPending();
    }

    /**
     * Picks the agent by source. A Youku item with a direct URL goes to the Melnodex agent, one
     * without goes to the Youku agent, and a Melnodex item goes to the Melnodex agent. Any other
     * source, or a null bean, gets null, which callers treat as having no agent.
     */
    private DownloadAgent getAgentFor(CommonBean bean) {
        if (bean == null) {
            return null;
        }

        switch (bean.mResSrc) {
            case Youku:
                if (!StringUtils2.isEmpty(bean.mDUrl)) {
                    return melnodexAgent;
                } else
                    return youkuAgent;
            case Melnodex:
                return melnodexAgent;
        }

        return null;
    }

    /**
     * Removes one item from one group. The bean's mPid is set to parentId first, so that
     * onBeanFinished looks for the next WAITING item in that group. If the group becomes empty,
     * the group, its parent entry and the parent's place in its own parent's list go too, and the
     * parent's row joins the database deletion.
     */
    @Override
    public void deleteDownload(int parentId, int beanId) {
        CommonBean bean = findBean(beanId);
        if (bean == null) {
            return;
        }

        bean.mPid = parentId;
        SparseIntArray removeList = new SparseIntArray();
        removeList.put(bean.mRid, parentId);

        List<CommonBean> beans = childBeans.get(parentId);
        if (beans != null) {
            CollectionUtils.removeMatching(beans, new RidFilter(this, beanId));
            if (beans.size() == 0) {
                childBeans.remove(parentId);

                CommonBean parent = parentBeans.get(parentId);
                if (parent != null) {
                    removeList.put(parentId, parent.mPid);

                    parentBeans.remove(parent.mRid);
                    List<CommonBean> parentSibings = childBeans.get(parent.mPid);
                    if (parentSibings != null) {
                        CollectionUtils.removeMatching(parentSibings, new BeanRidCopyFilter(this, parent));
                    }

                    observer.onTaskRemoved(parentId);
                }
            }
        }

        if (removeList.size() > 0) {
            DownloadDao.getInstance().deleteBeans(removeList);
        }

        // Follows the same reference rule as removeBean: the item is forgotten, and its agent
        // deletes it, only when this was its last group.
        int count = refCounts.get(beanId);
        refCounts.put(beanId, count - 1);
        if (count <= 1) {
            beansById.remove(bean.mRid);
            DownloadAgent agent = getAgentFor(bean);
            if (agent != null) {
                agent.deleteDownload(bean);
            }
        }

        // Frees the item's active slot and starts the next item, then reports DELET. Through
        // ManagerListener that reaches onStateChanged, where no case matches DELET, so listeners
        // only receive the state asynchronously.
        onBeanFinished(bean);
        observer.onItemStateChanged(bean, DownloadState.DELET);

        notifyCountChanged();
    }

    /**
     * Returns the internal map itself, so changes made by a caller affect this manager.
     */
    @Override
    public SparseArray<CommonBean> getDownloaders() {
        return beansById;
    }

    /**
     * Handles agent state callbacks. DOWNLODING marks the id active, and COMPELETED and PAUSE free
     * it and move the queue. FAILED does the same while a network is available; without one,
     * markAllFailed fails every pending item at once. Any non-null bean is then posted to
     * listeners with asyncNotify, whatever the state.
     */
    void onStateChanged(CommonBean bean, DownloadState state) {
        switch (state) {
            case DOWNLODING:
                if (bean != null && !activeIds.contains(bean.mRid)) {
                    activeIds.add(bean.mRid);
                }
                break;
            case COMPELETED:
            case PAUSE:
                onBeanFinished(bean);
                // Only completion is counted in analytics; a pause shares the queue handling but
                // sends no event.
                if (state == DownloadState.COMPELETED) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("state", "complete");
                    UmengInit.Ins_Analytics.sendEvent("EVENT_DOWNLOAD_VIDEO", map);
                }
                break;
            case FAILED:
                if (!NetworkUtils.isNetworkAvailable()) {
                    markAllFailed(bean.mPid);
                } else {
                    onBeanFinished(bean);
                }
                // Failure analytics, including the failing URL, are sent only when a network is
                // available.
                if (NetworkUtils.isNetworkAvailable()) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("state", "failed");
                    map.put("failed_url", bean.mUrl);
                    UmengInit.Ins_Analytics.sendEvent("EVENT_DOWNLOAD_VIDEO", map);
                }
                break;
        }

        if (bean != null) {
            MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_DOWNLOAD, new MessageManager.Caller<DownloadListener2>() {
                @Override
                public void call() {
                    ob.onItemStateChanged(bean, state);
                }
            });
        }
    }

    /**
     * Checks storage rather than the queue. A video counts if either cache has it, and an audio
     * item counts if the file at DownloadManager2.getFilePath exists. Other types and null give
     * false.
     */
    @Override
    public boolean containsBean(CommonBean bean) {
        if (bean == null) {
            return false;
        }

        ResType resType = bean.mResType;
        if (resType == ResType.Video) {
            Uri uri = ServiceLocator.getSecondaryMvCache().getCachedUri(bean, "");
            String playUrl = ServiceLocator.getMvCache().getCachedPath(bean, "MP4");
            return uri != null || !TextUtils.isEmpty(playUrl);
        } else if (resType == ResType.Audio) {
            String fname = DownloadManager2.getFilePath(bean);
            return FileUtils.isExistingFile(fname);
        }
        return false;
    }

    /**
     * Returns a file URI only when the bean is tracked, its agent's canDownload is true and the
     * file at the computed path exists; otherwise it returns null. Unlike isCompleted, it marks
     * nothing failed.
     */
    @Override
    public Uri getUri(int resId) {
        CommonBean bean = findBean(resId);
        if (bean == null) {
            return null;
        }

        boolean can = false;
        DownloadAgent agent = getAgentFor(bean);
        if (agent != null) {
            can = agent.canDownload(bean);
        }

        String fname = DownloadManager2.getFilePath(bean);
        if (can && !StringUtils2.isEmpty(fname)) {
            File file = new File(fname);
            if (file.exists()) {
                return Uri.fromFile(file);
            }
        }

        return null;
    }
}
