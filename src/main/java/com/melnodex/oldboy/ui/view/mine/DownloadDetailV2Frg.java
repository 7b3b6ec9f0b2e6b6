/*
 * Lists the downloaded items of one album (commonBean) and lets the user start, pause, play,
 * delete or copy each one to a USB drive. loadNextPage fills downloadList from DownloadManager2,
 * and that same list backs the adapter, the row lookups and the playlists. The download observer
 * and player callback are attached in createContentView2 and removed in onDestroyView. Download
 * changes come back through onDownloadStateChanged, updateDownloadProgress and onResourceChanged.
 * USB events arrive on the main thread in onMessageEvent and drive the tip bar and two dialogs,
 * while storage-dependent actions on paused items wait for a permission callback.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.core.thread.DuoThreadPool;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.messagemgr.MessageID;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.listener.DownloadListener2;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.global.AppRuntimeState;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.device.usb.UsbConnectDialog;
import com.melnodex.oldboy.device.usb.UsbCopyInfo;
import com.melnodex.oldboy.device.usb.UsbCopyManager;
import com.melnodex.oldboy.device.usb.UsbCopyProgressDialog;
import com.melnodex.oldboy.download.DownloadManager2;
import com.melnodex.oldboy.download.DownloadState;
import com.melnodex.oldboy.event.message.BaseEvent;
import com.melnodex.oldboy.event.message.CopyProgressEvent;
import com.melnodex.oldboy.event.message.ProgressEvent;
import com.melnodex.oldboy.event.message.UsbEvent;
import com.melnodex.oldboy.media.MediaEvents;
import com.melnodex.oldboy.media.playback.PlaybackManager;
import com.melnodex.oldboy.media.player.AudioPlayerImpl;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.adapter.DownloadV2Adapter;
import com.melnodex.oldboy.ui.base.LoadableFrg;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.oldboy.utils.PermissionHelper;
import com.melnodex.ui.utils.ClickThrottle;
import com.melnodex.ui.utils.ViewUtils;
import com.melnodex.ui.widget.DuoMaskButton;
import com.melnodex.ui.widget.duodialog.DuoDialogBuilder;
import com.melnodex.ui.widget.duodialog.DuoDialogButton;

import java.util.List;

import com.melnodex.common.util.FileUtils;
import com.melnodex.duonewslib.util.StringUtils2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 专辑下载详情页
 */
public class DownloadDetailV2Frg extends LoadableFrg implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "DownloadDetailV2Frg";
    private View rootView3 = null;
    ListView downloadListView = null;
    DownloadV2Adapter downloadAdapter = null;
    private DuoMaskButton pauseAllBtn = null;
    /**
     * Shared by the adapter, click handling, progress updates and playback, so a list position
     * means the same row everywhere.
     */
    CommonBeanList downloadList = new CommonBeanList(); // 下载列表
    private LinearLayout usbTipLayout;
    private TextView usbZoomText;
    private Button usbCopyCloseBtn;
    /**
     * Created lazily by showUsbProgressDialog and reused; onMessageEvent sets it back to null
     * after dismissing it on ProgressEvent code 0.
     */
    private UsbConnectDialog usbProgressDialog; // U盘连接提示对话框
    /**
     * Built on the first UsbEvent -1 and reused afterwards, with its name, size and progress reset
     * for each copy.
     */
    private UsbCopyProgressDialog usbCopyDialog; // U盘复制进度对话框

    /**
     * Registered with the shared AudioPlayerImpl when the view is created and cleared in
     * onDestroyView.
     */
    private MediaEvents.PlayerCallback playerListener = new DownloadV2PlayListener(this);

    private void dismissUsbCopyDialog() {
        if (usbCopyDialog != null) {
            usbCopyDialog.dismiss();
        }
    }

    /**
     * Checks run in order: item present, download URL non-empty, resource ready in
     * DownloadManager2, then storage permission. With permission, or for an item that is not
     * paused, it copies at once. A paused item without permission requests storage through a
     * callback that holds this fragment and the item.
     */
    void copyToUsb(final CommonBean data) {
        if (data == null) {
            return;
        }

        String url = data.mDUrl;
        if (StringUtils2.isEmpty(url)) {
            CustomToast.showShort("该视频暂不支持拷贝");
            return;
        }

        boolean isCompeleted = DownloadManager2.getInstance().isResReady(data.mRid);
        if (!isCompeleted) {
            CustomToast.showShort("文件还未下载完");
            return;
        }

        if (PermissionHelper.hasStoragePermission()) {
            doCopyToUsb(data);
            return;
        }

        final boolean isPaused = DownloadManager2.getInstance().isPaused(data.mRid);
        if (isPaused) {
            PermissionHelper.requestStorage(new DownloadV2CopyPermissionCallback(this, data));
            return;
        }

        doCopyToUsb(data);
    }

    /**
     * The local file must still exist; otherwise the user is told to download again. If no USB
     * device is ready, the connect dialog is shown instead of copying.
     */
    void doCopyToUsb(final CommonBean data) {
        final String filePath = DownloadManager2.getFilePath(data);
        if (!FileUtils.isExistingFile(filePath)) {
            CustomToast.showShort("下载文件已损坏，请重新下载");
            return;
        }

        if (!UsbCopyManager.getInstance().isDeviceReady()) {
            showUsbProgressDialog();
            return;
        }

        // The copy runs on a NORMAL pool thread so that file I/O stays off the UI thread.
        DuoThreadPool.submit(DuoThreadPool.JobType.NORMAL, new Runnable() {
            @Override
            public void run() {
                UsbCopyManager.getInstance().copyFile(filePath, data);
            }
        });
    }

    private void showUsbProgressDialog() {
        if (usbProgressDialog == null) {
            usbProgressDialog = new UsbConnectDialog(getHostActivity());
        }
        usbProgressDialog.show();
    }

    /**
     * Only the pause-all button is null-checked. The delete-all button, USB views and list are
     * dereferenced directly, so the layout must contain them.
     */
    private void bindViews(View rootView) {

        pauseAllBtn = (DuoMaskButton) rootView.findViewById(R.id.download_pause_all_btn);

        if (pauseAllBtn != null) {
            pauseAllBtn.setOnClickListener(this);
        }

        rootView.findViewById(R.id.download_delete_all_btn).setOnClickListener(this);

        usbTipLayout = (LinearLayout) rootView.findViewById(R.id.ry_usb_tip);
        usbZoomText = (TextView) rootView.findViewById(R.id.tv_usb_zoom);
        usbCopyCloseBtn = (Button) rootView.findViewById(R.id.usb_copy_close_btn);
        usbCopyCloseBtn.setOnClickListener(this);

        downloadAdapter = new DownloadV2Adapter();
        // Both the adapter and the ListView route item clicks to onItemClick.
        downloadAdapter.setOnItemClickListener(this);

        downloadListView = (ListView) rootView.findViewById(R.id.download_lv);
        downloadListView.setAdapter(downloadAdapter);

        downloadListView.setOnItemClickListener(this);
    }

    @Override
    protected View createContentView2(ViewGroup container) {
        rootView3 = getInflater().inflate(R.layout.fragment_download, container, false);

        setState(STATE_SUCCESS);

        bindViews(rootView3);

        // Must stay paired with the detach in onDestroyView, which passes the same
        // downloadObserver instance.
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_DOWNLOAD, downloadObserver);
        AudioPlayerImpl.getInstance().setPlayerCallback(playerListener);

        // Sets the tip bar to the USB state at creation time; later changes come through
        // onMessageEvent.
        refreshUsbTip();

        return rootView3;
    }

    @Override
    protected String getTitle() {
        // Falls back to an empty title when no album is set.
        return commonBean != null ? commonBean.mName : "";
    }

    /**
     * Rebuilds downloadList from the manager's beans for the album. Each bean is stamped with the
     * album's path, name and rid as its parent data. A null result sets STATE_EMPTY, while a
     * non-null empty list still sets STATE_SUCCESS. The button then shows "全部暂停" if any item is
     * downloading and "全部开始" otherwise.
     */
    @Override
    public final void loadNextPage() {
        if (commonBean != null && downloadAdapter != null) {
            List<CommonBean> list = DownloadManager2.getInstance().getDownloadBeans(commonBean.mRid);
            if (list != null) {
                downloadList.clear();
                for (CommonBean cb : list) {
                    cb.mFrPath = commonBean.mFrPath;
                    cb.mPname = commonBean.mName;
                    cb.mPid = commonBean.mRid;
                    downloadList.add(cb);
                }
                downloadAdapter.setItems(downloadList);
                setState(STATE_SUCCESS);
            } else {
                setState(STATE_EMPTY);
            }
            if (pauseAllBtn != null) {
                pauseAllBtn.setText(addLoadFailedView() ? "全部暂停" : "全部开始");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_DOWNLOAD, downloadObserver);
        AudioPlayerImpl.getInstance().setPlayerCallback(null);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Ignores positions past the end of the list, such as a click on a row that has already
        // been removed.
        if (downloadList.size() <= position) {
            return;
        }
        CommonBean cb = downloadList.get(position);
        if (cb == null) {
            return;
        }
        DownloadState state = cb.mDownloadState;
        // A 200 ms throttle under a fixed key drops rapid repeated taps on any row.
        if (ClickThrottle.canClick("DownloadController_OnItemClick", 200)) {
            // PAUSE or FAILED resumes the item. DOWNLODING, PREPARING or WAITING pauses it and
            // marks the row PAUSE right away, without waiting for the observer. COMPELETED
            // re-checks the manager before playing; other states do nothing.
            switch (state) {
                case PAUSE:
                case FAILED:
                    startDownload(cb, position);
                    break;
                case DOWNLODING:
                case PREPARING:
                case WAITING:
                    DownloadManager2.getInstance().pauseDownload(cb.mRid);
                    cb.mDownloadState = DownloadState.PAUSE;
                    ViewUtils.refreshItemView(downloadListView, downloadAdapter, position);
                    break;
                case COMPELETED:
                    if (DownloadManager2.getInstance().isCompleted(cb.mRid)) {
                        ResType type = cb.mResType;
                        if (type == ResType.Audio) {
                            // Tapping the audio item that is already playing toggles play/pause;
                            // any other audio item starts list playback from that position.
                            if (downloadAdapter.getPlayingId() == downloadList.get(position).mRid) {
                                PlaybackManager.getAudioController().togglePlay();
                            } else {
                                playAudio(cb, position);
                                UmengInit.Ins_Analytics.sendEvent("EVENT_WUQU_PLAY");
                            }
                        } else if (type == ResType.Video) {
                            playVideo(cb, position);
                        }
                    } else {
                        CustomToast.showLong("文件出错，请重新下载");
                    }
                    break;
            }
        }
    }

    /**
     * Hides the bar when no device is ready. With total 32.0 and free 10.5, the format string gets
     * "32.0" and "10.5" and the close button is shown. With total 0, the text is "U盘已连接" and the
     * close button is hidden.
     */
    private void refreshUsbTip() {
        if (!UsbCopyManager.getInstance().isDeviceReady()) {
            usbTipLayout.setVisibility(View.GONE);
            return;
        } else {
            usbTipLayout.setVisibility(View.VISIBLE);
        }

        String zoom = getResources().getString(R.string.usb_copy_zoom);
        float total = UsbCopyManager.getInstance().totalGb;
        float free = UsbCopyManager.getInstance().freeGb;

        if (total > 0) {
            zoom = String.format(zoom, total + "", free + "");
            usbZoomText.setText(zoom);
            usbCopyCloseBtn.setVisibility(View.VISIBLE);

        } else {
            zoom = "U盘已连接";
            usbZoomText.setText(zoom);
            usbCopyCloseBtn.setVisibility(View.GONE);

        }
        usbZoomText.setSelected(true);

    }

    private void hideUsbTip() {
        usbTipLayout.setVisibility(View.GONE);
    }

    @Override
    protected String getEmptyText() {
        return "这个专辑是空的";
    }

    /**
     * Does nothing; the list is filled in loadNextPage.
     */
    @Override
    protected void loadData() {

    }

    /**
     * Dispatches on the event's runtime type, and unknown codes fall through silently.
     * ProgressEvent 0 closes and discards the connect dialog, then refreshes the tip; 1 only
     * refreshes; -1 hides the tip. UsbEvent 0 or 1 closes the copy dialog and refreshes, and -1
     * opens the copy dialog for the event's device info. Copy progress is applied only while that
     * dialog is showing.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent cb) {
        if (cb instanceof ProgressEvent) {
            int index = ((ProgressEvent) cb).getProgress();
            switch (index) {
                case 0:
                    if (usbProgressDialog != null && usbProgressDialog.isShowing()) {
                        usbProgressDialog.dismiss();
                        usbProgressDialog = null;
                    }
                    refreshUsbTip();
                    break;
                case 1:
                    refreshUsbTip();
                    break;
                case -1:
                    hideUsbTip();
                    break;
            }
        } else if (cb instanceof UsbEvent) {
            int index = ((UsbEvent) cb).getIndex();
            switch (index) {
                case 0:
                case 1:
                    dismissUsbCopyDialog();
                    refreshUsbTip();
                    break;
                case -1:
                    UsbCopyInfo info = ((UsbEvent) cb).getDevice();
                    showUsbDialog(info);
                    break;
            }
        } else if (cb instanceof CopyProgressEvent) {
            CopyProgressEvent progress = (CopyProgressEvent) cb;
            int p = progress.getProgress();
            int s = progress.getSpeed();
            if (usbCopyDialog != null && usbCopyDialog.isShowing()) {
                usbCopyDialog.setProgress(p);
                usbCopyDialog.setSpeed(s);
            }
        }
    }

    /**
     * The first call builds a non-cancelable dialog with the file name and size. Later calls reuse
     * it and reset progress to 0 so an earlier copy's value is not shown.
     */
    private void showUsbDialog(UsbCopyInfo info) {
        if (info == null) return;

        if (usbCopyDialog == null) {
            usbCopyDialog = new UsbCopyProgressDialog.Builder(getHostActivity()).setFileName(info.getName()).setFileSize(info.getSize()).setCancelable2(false).build();
        } else {
            usbCopyDialog.setFileName(info.getName());
            usbCopyDialog.setFileSize(info.getSize());
            usbCopyDialog.setProgress(0);
        }
        usbCopyDialog.show();
    }


    /**
     * Row buttons carry their adapter position as an Integer tag, which is unboxed by the (int)
     * cast. A button without a tag would fail there.
     */
    @Override
    public void onClick(View v) {
        Object obj = null;
        switch (v.getId()) {
            case R.id.usb_copy_btn:
                // Copy clicks are throttled at 300 ms under their own key.
                if (ClickThrottle.canClick("DownloadController_copy_Btn", 300)) {
                    obj = v.getTag();
                    final CommonBean data = downloadAdapter.getItem((int) obj);
                    if (data != null) {
                        copyToUsb(data);
                    }
                }
                break;

            case R.id.download_delete_btn:
                obj = v.getTag();
                final CommonBean data = downloadAdapter.getItem((int) obj);
                if (data != null) {
                    confirmDelete(data);
                }
                break;
            case R.id.download_pause_all_btn:
                // Pause-all goes through a storage permission check first; the refresh callback
                // receives this fragment.
                PermissionHelper.requestStorageWithCheck(new DownloadV2RefreshCallback(this));
                break;
            case R.id.download_delete_all_btn:
                addContentView();
                break;
            case R.id.mCirclePlayView:
                PlaybackManager.getAudioController().togglePlay();
                break;
            case R.id.usb_copy_close_btn:
                UsbCopyManager.getInstance().stopCopy();
                break;
            default:
                break;
        }
    }
    /**
     * Removes the item from the manager using the album rid and item rid. It then stops audio and
     * clears the playing id and media type for every delete, not only when the deleted item was
     * playing. The item is removed from both the adapter and downloadList, and an empty adapter
     * switches to STATE_EMPTY. Any exception is printed and swallowed, so a failure can leave the
     * row in place.
     */
    void deleteDownload(CommonBean cb) {
        if (cb == null) {
            return;
        }
        try {
            DownloadManager2.getInstance().deleteDownload(commonBean.mRid, cb.mRid);
            PlaybackManager.getAudioController().stop();
            downloadAdapter.setPlayingId(-1);
            PlaybackManager.setMediaType(-1);
            if (downloadAdapter.removeItem(cb)) {
                downloadAdapter.refresh();
            }
            if (downloadList != null) {
                downloadList.remove(cb);
            }

            if (downloadAdapter.getCount() == 0) {
                setState(STATE_EMPTY);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除全部下载
     */
    public void addContentView() {
        // Asks before deleting everything. Only "确定" carries a listener, built with this fragment;
        // "取消" passes null.
        DuoDialogBuilder.create(getHostActivity(), R.id.common_dialog).show("提示", "确定要全部删除吗？", new DuoDialogButton("确定", new DownloadV2CancelClickListener(this)), new DuoDialogButton("取消", null));
    }

    /**
     * Returns the live list rather than a copy; playAudio passes it as the playlist.
     */
    public List<CommonBean> addEmptyView() {
        return downloadList;
    }

    /**
     * True as soon as one item reports isDownloading; false for a null or empty list.
     */
    public Boolean addLoadFailedView() {
        boolean ret = false;
        if (downloadList != null && downloadList.size() != 0) {
            for (CommonBean cb : downloadList) {
                if (cb.isDownloading()) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * If anything is downloading, the whole album is paused. Otherwise a non-empty list is
     * checked: with states [COMPELETED, COMPELETED] a toast says all are done, and with
     * [COMPELETED, PAUSE] the album is started. An empty list does nothing.
     */
    public void addLoadingView() {
        boolean isLoading = addLoadFailedView();
        if (isLoading) {
            DownloadManager2.getInstance().pauseAlbum(commonBean.mRid);
        } else {
            if (downloadList != null && downloadList.size() != 0) {
                boolean isDownComlete = true;
                for (CommonBean cb : downloadList) {
                    if (cb.mDownloadState != DownloadState.COMPELETED) {
                        isDownComlete = false;
                        break;
                    }
                }

                if (isDownComlete) {
                    CustomToast.showShort("已全部下载完");
                } else {
                    DownloadManager2.getInstance().startAlbum(commonBean.mRid);
                }
            }
        }
    }

    /**
     * 删除单个下载项
     */
    private void confirmDelete(CommonBean data) {
        // The "确定" listener receives the fragment and this item; the deletion itself happens in
        // deleteDownload.
        DuoDialogBuilder.create(getHostActivity(), R.id.common_dialog).show("提示", "确定要删除吗？", new DuoDialogButton("确定", new DownloadV2ItemClickListener(this, data)), new DuoDialogButton("取消", null));
    }

    /**
     * 查找资源在下载列表中的位置
     */
    private int findPositionByRid(int rid) {

        // Callers treat -1 as not found and skip the update.
        return CollectionUtils.indexOf(downloadList, new DownloadV2RidMatcher(this, rid));
    }

    /**
     * Copies the total size, downloaded size and percent onto the matching row and forces it to
     * DOWNLODING. Only that row is redrawn. Nothing happens without an album or when the rid is
     * not in the list.
     */
    public void updateDownloadProgress(CommonBean info, int progress) {
        if (info != null) {
            if (commonBean != null && downloadList != null) {
                int rid = info.mRid;
                int position = findPositionByRid(rid);
                if (position != -1) {
                    CommonBean data = downloadList.get(position);
                    data.mFileSize = info.mFileSize; //下载总大小
                    data.mDownloadSize = info.mDownloadSize; //已经下载的大小
                    data.mDlProgress = progress; //已经下载的百分比
                    data.mDownloadState = DownloadState.DOWNLODING; // 开始下载后修改下载状态、进度等信息供展示

                    ViewUtils.refreshItemView(downloadListView, downloadAdapter, position);
                }
            }
        }
    }

    /**
     * Linear scan that returns the first row with a matching rid, or -1.
     */
    int findIndexOfRid(int rid) {
        for (int i = 0; i < downloadList.size(); i++) {
            if (downloadList.get(i).mRid == rid) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Marks the row WAITING locally until the observer reports the manager's next state.
     */
    public void resumeDownload(CommonBean data, int position) {
        DownloadManager2.getInstance().resumeDownload(data.mRid);
        data.mDownloadState = DownloadState.WAITING;
        ViewUtils.refreshItemView(downloadListView, downloadAdapter, position);
    }

    /**
     * Same permission flow as copyToUsb. Only a paused item without permission waits for the
     * callback, which carries the item and its position; otherwise the item resumes directly.
     */
    public void startDownload(CommonBean data, int position) {
        if (PermissionHelper.hasStoragePermission()) {
            resumeDownload(data, position);
            return;
        }

        boolean isPaused = DownloadManager2.getInstance().isPaused(data.mRid);
        if (isPaused) {
            PermissionHelper.requestStorageWithCheck(new DownloadV2FileResumePermissionCallback(this, data, position));
            return;
        }

        resumeDownload(data, position);
    }

    /**
     * Plays the whole album list starting at the tapped position, so the next track follows list
     * order.
     */
    private void playAudio(CommonBean cb, int position) {
        if (PermissionHelper.hasStoragePermission()) {
            PlaybackManager.getAudioController().playFromList(null, addEmptyView(), position);
            return;
        }

        final boolean isPaused = DownloadManager2.getInstance().isPaused(cb.mRid);
        if (isPaused) {
            PermissionHelper.requestStorage(new DownloadV2AudioPlayPermissionCallback(this, position));
            return;
        }
        PlaybackManager.getAudioController().playFromList(null, addEmptyView(), position);
    }

    /**
     * Clears AppRuntimeState.isVideoPlayLoad before each play, in both the direct path and the
     * permission callback path. The player receives the album and the full list.
     */
    private void playVideo(CommonBean cb, int position) {
        if (PermissionHelper.hasStoragePermission()) {
            AppRuntimeState.isVideoPlayLoad = false;
            PlaybackManager.getVideoController().playWithBeanList(commonBean, downloadList, position);
            return;
        }
        final boolean isPaused = DownloadManager2.getInstance().isPaused(cb.mRid);
        if (isPaused) {
            PermissionHelper.requestStorage(new DownloadV2VideoPlayPermissionCallback(this, position));
            return;
        }
        AppRuntimeState.isVideoPlayLoad = false;
        PlaybackManager.getVideoController().playWithBeanList(commonBean, downloadList, position);
    }

    /**
     * info is dereferenced for logging before any check, so it must not be null. A rid missing
     * from the list is ignored. On COMPELETED the row also takes the final size and a progress of
     * 100. The pause-all label is recomputed after every change.
     */
    public void onDownloadStateChanged(CommonBean info, DownloadState state) {

        DebugLog.debug("download_debug", info.mName + "::" + state);
        if (downloadList == null) {
            return;
        }

        int rid = info.mRid;
        int position = findPositionByRid(rid);
        if (position == -1) {
            return;
        }
        CommonBean cb1 = downloadList.get(position);
        cb1.mDownloadState = state;
        if (state == DownloadState.COMPELETED) {
            cb1.mFileSize = info.mFileSize; // 下载大小
            cb1.mDlProgress = 100; // 下载进度
        }
        ViewUtils.refreshItemView(downloadListView, downloadAdapter, position);

        if (pauseAllBtn != null) {
            boolean isLoading = addLoadFailedView();
            pauseAllBtn.setText(isLoading ? "全部暂停" : "全部开始");
        }
    }


    /**
     * Reloads when the change concerns this album's rid or when rid is -100.
     */
    public void onResourceChanged(int rid) {
        if (commonBean == null) {
            return;
        }
        if (commonBean.mRid == rid || rid == -100) {
            refresh();
        }
    }

    /**
     * Created when the fragment is constructed, so attach and detach always see the same instance.
     */
    private DownloadListener2 downloadObserver = new DownloadV2AdapterListener(this);

}
