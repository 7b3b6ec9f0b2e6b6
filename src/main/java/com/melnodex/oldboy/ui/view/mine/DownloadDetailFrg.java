/*
 * Shows the downloaded items of one group, identified by commonBean, in a list, and lets the user
 * pause, resume, delete or play each item, or pause, start or delete all of them. loadNextPage
 * fills dataList from DownloadManager2, and the adapter and both playback controllers read that
 * same list by position. Download events from the observer registered in createContentView2 arrive
 * at onDownloadStateChanged, updateProgress and onDownloadRemoved. Each of these finds the row by
 * mRid, edits the bean in place and redraws only that row. The observer and the player callback
 * are registered in createContentView2 and released in onDestroy.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.messagemgr.MessageID;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.global.AppRuntimeState;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.download.DownloadManager2;
import com.melnodex.oldboy.download.DownloadState;
import com.melnodex.oldboy.listener.DownloadListener2;
import com.melnodex.oldboy.media.MediaEvents;
import com.melnodex.oldboy.media.player.AudioPlayerImpl;
import com.melnodex.oldboy.media.playback.PlaybackManager;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.adapter.DownloadAdapter;
import com.melnodex.oldboy.ui.base.LoadableFrg;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.oldboy.utils.PermissionHelper;
import com.melnodex.ui.utils.ClickThrottle;
import com.melnodex.ui.utils.ViewUtils;
import com.melnodex.ui.widget.DuoMaskButton;
import com.melnodex.ui.widget.duodialog.DuoDialogBuilder;
import com.melnodex.ui.widget.duodialog.DuoDialogButton;

import java.util.List;

/**
 *         下载专辑界面
 */
public class DownloadDetailFrg extends LoadableFrg implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private static final String TAG = "DownloadDetailFrg";
    /**
     * Optional view; every use is null-checked because the layout may lack it. Its label is
     * recomputed from hasDownloading after each reload and each state change.
     */
    private DuoMaskButton pauseAllButton = null;
    ListView listView = null;
    DownloadAdapter adapter = null;

    private View rootView2 = null;

    /**
     * The one list instance shared with the adapter and playback. It is cleared and refilled in
     * place, so positions held elsewhere refer to whatever it currently holds.
     */
    CommonBeanList dataList = new CommonBeanList();

    private MediaEvents.PlayerCallback playerListener = new DownloadDetailPlayListener(this);
    private DownloadListener2 downloadObserver = new DownloadDetailAdapterListener(this);
    private Object mLock;

    /**
     * Must run after rootView2 is inflated, because the ListView is looked up inside it.
     */
    private void initListView() {
        adapter = new DownloadAdapter();
        adapter.setOnItemClickListener(this);
        listView = rootView2.findViewById(R.id.download_lv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Only the confirm button gets a listener; the cancel button passes null, so it just closes
     * the dialog.
     */
    public void addContentView() {
        DuoDialogBuilder.create(getHostActivity(), R.id.common_dialog).show("提示",
                "确定要全部删除？",
                new DuoDialogButton[]{new DuoDialogButton("确定",
                        new DownloadDetailCancelClickListener(this)),
                new DuoDialogButton("取消", null)});
    }

    /**
     * Returns dataList itself, which the play methods pass to the controllers as the playlist.
     */
    public List<CommonBean> getEmptyClickListener() {
        return dataList;
    }

    /**
     * Returns true as soon as any item reports isDownloading; an empty or null list gives false.
     */
    public Boolean hasDownloading() {
        Boolean _res = false;
        if (dataList != null && dataList.size() != 0) {
            for (CommonBean bean : dataList) {
                if (bean.isDownloading()) {
                    _res = true;
                    break;
                }
            }
        }
        return _res;

    }

    /**
     * Works as one toggle. If any item is downloading, the whole group is paused. Otherwise the
     * group is started only if at least one item is not COMPELETED; if every item is complete, a
     * toast is shown instead. With an empty list nothing happens.
     */
    public void toggleAllDownloads() {
        if (hasDownloading()) {
            // 如果当前有正在下载的，暂停全部操作
            DownloadManager2.getInstance().pauseAlbum(commonBean.mRid);
        } else {
            // 否则全部下载
            if (dataList != null && dataList.size() != 0) {
                boolean notDowning = false;
                for (CommonBean bean : dataList) {
                    if (bean.mDownloadState != DownloadState.COMPELETED) {
                        notDowning = true;
                        break;
                    }
                }
                if (notDowning)
                    DownloadManager2.getInstance().startAlbum(
                            commonBean.mRid);
                else
                    CustomToast.showShort("已全部下载完");
            }
        }
    }

    @Override
    protected String getTitle() {
        // Falls back to an empty title when no group bean is set.
        return commonBean != null ? commonBean.mName : "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_delete_btn:
                if (ClickThrottle.canClick(
                        "DownloadController_delete_Btn", 200)) {
                    try {
                        // The delete button carries its row position as an Integer tag. A
                        // non-Integer tag or a stale position throws, and the catch then skips the
                        // stop and the reload.
                        int pos = (Integer) v.getTag();
                        DownloadManager2.getInstance().deleteDownload(commonBean.mRid,
                                dataList.get(pos).mRid);
                        // After a delete, playback is stopped and the playing marker cleared, so
                        // no row stays marked as playing a removed file. loadNextPage then
                        // rebuilds the list from the manager.
                        PlaybackManager.getAudioController().stop();// 停止其他音频播放
                        adapter.setPlayingId(-1);
                        PlaybackManager.setMediaType(-1);
                        loadNextPage();
                    } catch (Exception e) {
                    }
                }
                break;
            case R.id.download_pause_all_btn:
                // The pause/start-all action runs only through the storage permission check with
                // its callback.
                PermissionHelper.requestStorageWithCheck(new DownloadDetailRefreshCallback(this));
                break;
            case R.id.download_delete_all_btn:
                addContentView();
                break;
            case R.id.mCirclePlayView:
                PlaybackManager.getAudioController().togglePlay();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_DOWNLOAD,
                downloadObserver);
        AudioPlayerImpl.getInstance().setPlayerCallback(null);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Guards against a click on a position the list no longer has, e.g. right after a reload.
        if(dataList.size()<=position){
            return;
        }
        CommonBean bean = dataList.get(position);
        if (bean == null) {
            return;
        }
        DownloadState state = bean.mDownloadState;
        if (ClickThrottle.canClick("DownloadController_OnItemClick", 200)) {
            switch (state) {
                case WAITING:
                case PREPARING:
                // An active or queued item is paused. Its state is set to PAUSE locally at once,
                // so the row redraws before any manager event arrives.
                case DOWNLODING:
                    DownloadManager2.getInstance().pauseDownload(bean.mRid);
                    bean.mDownloadState = DownloadState.PAUSE;
                    ViewUtils.refreshItemView(listView, adapter, position);
                    break;
                case PAUSE:
                case FAILED:
                    startDownload(bean, position);
                    break;
                case COMPELETED:
                    // The manager's own check decides whether the file is usable. A COMPELETED row
                    // that fails it only shows the re-download toast.
                    if(DownloadManager2.getInstance().isCompleted(bean.mRid)){
                        if (bean.mResType == ResType.Audio) {
                            // Clicking the row that is already playing toggles pause or play
                            // instead of restarting it. The return also skips the video branch.
                            if (adapter.getPlayingId() == dataList.get(position).mRid) {
                                PlaybackManager.getAudioController().togglePlay();
                                return;
                            }
                            playAudio(bean, position);
                            UmengInit.Ins_Analytics.sendEvent("EVENT_WUQU_PLAY");
                        }
                        if (bean.mResType == ResType.Video) {
                            playVideo(bean, position);
                        }
                    }else {
                        CustomToast.showLong("文件出错，请重新下载");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * With storage permission the item plays at once. Without it, permission is requested only
     * when the manager reports the item paused; otherwise playback starts anyway. The playlist is
     * the whole of dataList, started at position.
     */
    private void playAudio(CommonBean bean, int position) {
        if (PermissionHelper.hasStoragePermission()) {
            PlaybackManager.getAudioController().playFromList(null,
                    getEmptyClickListener(), position);
        } else {
            if (DownloadManager2.getInstance().isPaused(bean.mRid)) {
                PermissionHelper.requestStorage(new DownloadAudioPlayPermissionCallback(
                        this, position));
            } else {
                PlaybackManager.getAudioController().playFromList(null,
                        getEmptyClickListener(), position);
            }
        }
    }

    private void playVideo(CommonBean bean, int position) {
        if (PermissionHelper.hasStoragePermission()) {
            // The runtime flag is cleared on every path that starts video playback, before the
            // controller is called.
            AppRuntimeState.isVideoPlayLoad = false;
            PlaybackManager.getVideoController().playFromList(commonBean,
                    getEmptyClickListener(), position);
        } else {
            if (DownloadManager2.getInstance().isPaused(bean.mRid)) {
                PermissionHelper.requestStorage(new DownloadVideoPlayPermissionCallback(this, position));
            } else {
                AppRuntimeState.isVideoPlayLoad = false;
                PlaybackManager.getVideoController().playFromList(commonBean,
                        getEmptyClickListener(), position);
            }
        }
    }

    @Override
    protected View createContentView2(ViewGroup container) {
        rootView2 = getInflater().inflate(R.layout.fragment_download,
                container, false);
        // The state is set to success before the list is built; loadNextPage later switches it to
        // empty if the manager returns null.
        setState(STATE_SUCCESS);
        pauseAllButton = (DuoMaskButton) rootView2.findViewById(R.id.download_pause_all_btn);
        if(pauseAllButton!=null) {
            pauseAllButton.setOnClickListener(this);
        }
        // Unlike the pause-all button, this view is not null-checked, so the layout must contain
        // it.
        rootView2.findViewById(R.id.download_delete_all_btn).setOnClickListener(this);
        initListView();
        // Pairs with the detach and the callback reset in onDestroy. If either were left out,
        // events would keep reaching this fragment after it is gone.
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_DOWNLOAD,
                downloadObserver);
        AudioPlayerImpl.getInstance().setPlayerCallback(playerListener);
        return rootView2;
    }

    /*** 更新下载内容 */
    public void onDownloadStateChanged(CommonBean bean,
                                       DownloadState state) {
        DebugLog.debug("dltrace", bean.mName + "::" + state);
        if (dataList != null) {
            // Events for items not in this list give -1 and are ignored. For example, an event for
            // rid 7 when the list holds rids 3 and 5 changes nothing.
            int position = indexOfRid(bean.mRid);

            if (position == -1) {
                return;
            }
            CommonBean item = dataList.get(position);
            item.mDownloadState = state;
            // A completion copies the final size and forces progress to 100, so the row does not
            // stay at the last partial value.
            if (state == DownloadState.COMPELETED) {
                item.mFileSize = bean.mFileSize;
                item.mDlProgress = 100;
            }
            ViewUtils.refreshItemView(listView, adapter, position);
            if (pauseAllButton != null) {
                pauseAllButton.setText(hasDownloading() ? "全部暂停" : "全部开始");
            }

        }
    }

    /*** 删除相应的刷新 */
    public void onDownloadRemoved(int rid) {
        // Reloads when the removed rid is this group's id, or when it is -100; any other rid is
        // ignored.
        if (commonBean != null
                && (commonBean.mRid == rid || rid == -100)) {
            refresh();
        }
    }

    /**
     * Uses the same permission rule as playAudio: the request is made only for items the manager
     * reports as paused.
     */
    public void startDownload(CommonBean bean, int position) {
        if (PermissionHelper.hasStoragePermission()) {
            resumeDownload(bean, position);
        } else {
            if (DownloadManager2.getInstance().isPaused(bean.mRid)) {
                PermissionHelper.requestStorageWithCheck(new DownloadFileResumePermissionCallback(
                        this, bean, position));
            } else {
                resumeDownload(bean, position);
            }
        }
    }

    public void resumeDownload(CommonBean bean, int position) {
        DownloadManager2.getInstance().resumeDownload(bean.mRid);
        // Marks the row as waiting at once, so it no longer shows paused while the manager queues
        // the resume.
        bean.mDownloadState = DownloadState.WAITING;
        ViewUtils.refreshItemView(listView, adapter, position);
    }

    private int indexOfRid(int rid) {
        // Gives the index of the first bean that DownloadRidMatcher accepts for rid, or -1 if none
        // does.
        return CollectionUtils.indexOf(dataList,
                new DownloadRidMatcher(this, rid));
    }

    /**
     * Ignores updates until a group and a list exist. For a known rid it copies the size fields
     * and progress, and sets the state to DOWNLODING. It does not touch the pause-all label.
     */
    public void updateProgress(final CommonBean c,
                               final int progress) {
        if (c == null || commonBean == null || dataList == null) {
            return;
        }
        int position = indexOfRid(c.mRid);
        if (position != -1) {
            CommonBean item = dataList.get(position);
            item.mFileSize = c.mFileSize;
            item.mDownloadSize = c.mDownloadSize;
            item.mDlProgress = progress;
            item.mDownloadState = DownloadState.DOWNLODING;
            ViewUtils.refreshItemView(listView, adapter, position);
        }
    }

    /**
     * Linear scan giving the first index whose mRid equals searchId, or -1. For the rids [3, 5, 5]
     * and searchId 5 it returns 1.
     */
    int findIndexByRid(int searchId) {
        for (int k = 0; k < dataList.size(); k++) {
            CommonBean item = dataList.get(k);
            if (item.mRid == searchId) {
                return k;
            }
        }
        return -1;
    }

    @Override
    public final void loadNextPage() {
        // The adapter is created in createContentView2, so calls made before the view exists do
        // nothing.
        if (commonBean == null || adapter == null) {
            return;
        }
        List<CommonBean> beans = DownloadManager2.getInstance()
                .getDownloadBeans(commonBean.mRid);
        if (beans != null) {
            dataList.clear();
            for (CommonBean bean : beans) {
                // Each bean from the manager gets this group's path, name and id, which the rows
                // and playback can then read from the item itself.
                bean.mFrPath = commonBean.mFrPath;
                bean.mPname = commonBean.mName;
                bean.mPid = commonBean.mRid;
                dataList.add(bean);
            }
            adapter.setItems(dataList);
            setState(STATE_SUCCESS);
        } else {
            // Only a null result from the manager takes STATE_EMPTY; an empty list still ends in
            // STATE_SUCCESS with no rows.
            setState(STATE_EMPTY);
        }
        if (pauseAllButton != null) {
            pauseAllButton.setText(hasDownloading() ? "全部暂停" : "全部开始");
        }
    }

    @Override
    protected String getEmptyText() {
        return "这个专辑是空的";
    }

}
