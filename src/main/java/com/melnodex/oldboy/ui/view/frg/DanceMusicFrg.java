/*
 * Shows a paged list of dance songs, each carrying one audio item, with a letter side bar,
 * load-more and per-row actions. createContentView2 builds the list and adapter, then
 * bindListeners registers the player callback and the list, scroll and side-bar listeners;
 * onDestroyView removes the player callback again. buildRequest asks for page pageIndex, and
 * parseResult turns each response page into DanceBean rows while keeping audioList aligned with
 * those rows, so a row position can be passed straight to playFromList. Row clicks toggle or start
 * playback, open the dance's video list, or go through a storage permission check before
 * onActionClickInner queues a download.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpResponse2;
import com.melnodex.oldboy.base.logger.LogHelper;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.bean.DanceBean;
import com.melnodex.oldboy.data.parser.CommonBeanParser;
import com.melnodex.oldboy.download.DownloadManager2;
import com.melnodex.oldboy.media.playback.PlaybackManager;
import com.melnodex.oldboy.network.ApiRequest;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.adapter.DanceListAdapter;
import com.melnodex.oldboy.ui.base.LoadableFrg;
import com.melnodex.oldboy.ui.base.adapter.BaseListAdapter;
import com.melnodex.oldboy.ui.controller.MainPlayController;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.oldboy.ui.widget.SideBar;
import com.melnodex.oldboy.utils.PermissionHelper;
import com.melnodex.ui.widget.PullAndLoadListView;

import java.util.ArrayList;
import java.util.List;

import common.base.util.json.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 舞曲音乐列表
 */
public class DanceMusicFrg extends LoadableFrg implements BaseListAdapter.ItemListener<DanceBean> {

    static final String TAG = "DanceMusicFrg";

    /**
     * Bundle key that newInstance writes and onViewInit reads back into showTitle.
     */
    public static final String SHOW_TITLE_KEY = "show_title_key";

    DanceListAdapter adapter;
    PullAndLoadListView listView;
    SideBar sideBar;
    private TextView dialogView;

    /**
     * Cleared on the first page and appended with every later one, so it stays index-aligned with
     * the adapter's items. The position passed to play() indexes into this list.
     */
    List<CommonBean> audioList = new ArrayList<>();

    /**
     * Builds a new bean on every call. The adapter and onActionClickInner each get their own instance
     * with the same fields.
     */
    private CommonBean createDanceAudioBean() {
        CommonBean bean = new CommonBean();
        bean.mName = "舞曲音频";
        bean.mRid = -13;
        bean.mPid = 6;
        bean.mFrPath = "舞曲音频";
        return bean;
    }

    /**
     * Called from bindListeners during view creation and paired with removeListener in
     * onDestroyView, so each created view adds and removes the same listener.
     */
    private void registerPlayerCallback() {
        MainPlayController.getInstance().addListener(playerListener);
    }

    /**
     * Final and created once per fragment, so the object removed in onDestroyView is the same one
     * added in registerPlayerCallback.
     */
    private final DanceMusicPlayerListener playerListener = new DanceMusicPlayerListener(this);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MainPlayController.getInstance().removeListener(playerListener);
    }

    /**
     * Header view count of listView, read once right after the adapter is set in
     * createContentView2.
     */
    int headerCount;
    private boolean showTitle = true;
    int selectedIndex = -1;

    @Override
    protected String getTitle() {
        // With showTitle false the title is an empty string; showTitle also decides in onItemClick
        // whether a row tap plays audio or opens the video list.
        return showTitle? "舞曲" : "";
    }

    /**
     * Passes showTitle through the fragment arguments, and onViewInit copies it back into the
     * field.
     */
    public static DanceMusicFrg newInstance(boolean showTitle) {
        DanceMusicFrg fragment = new DanceMusicFrg();
        Bundle args = new Bundle();
        args.putBoolean(SHOW_TITLE_KEY, showTitle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after adapter, listView and sideBar are assigned in createContentView2, because
     * every call here dereferences one of them.
     */
    private void bindListeners(final View view) {
        registerPlayerCallback();
        adapter.setItemListener(this);
        listView.setOnLoadMoreListener(new DanceMusicListener(this));
        sideBar.setOnTouchingLetterChangedListener(new DanceMusicSideBarListener(this));
        listView.setOnScrollListener(new DanceMusicScrollListener(this));
    }

    @Override
    protected View createContentView2(ViewGroup parent) {
        View view = getInflater().inflate(R.layout.fragment_dance_list, parent, false);
        listView = (PullAndLoadListView) view.findViewById(R.id.content_lv);
        // Pull refresh is off and load-more starts off; parseResult turns load-more on only when
        // the server's hasmore flag is 1.
        listView.setRefreshable(false);
        listView.setHasMore(false);
        adapter = new DanceListAdapter(createDanceAudioBean());
        listView.setAdapter(adapter);
        headerCount = listView.getHeaderViewsCount();
        sideBar = (SideBar) view.findViewById(R.id.contact_sidebar);
        dialogView = (TextView) view.findViewById(R.id.contact_dialog);
        sideBar.setTextView(dialogView);
        bindListeners(view);

        return view;
    }

    /**
     * Returns STATE_EMPTY when "list" is missing or empty on the first page, or when no item parsed
     * on the first page. Returns STATE_SUCCESS when the adapter holds items after this page is
     * added. Example: pageIndex 1 with an empty list adds nothing, applies "hasmore", moves
     * pageIndex to 2 and returns STATE_SUCCESS if earlier pages filled the adapter.
     */
    @Override
    protected int parseResult(JSONObject obj, boolean isRefresh) {
        // Cleared before any JSON check, so a first page that turns out missing, empty or
        // unparsable also leaves audioList empty.
        if (pageIndex == 0) {
            audioList.clear();
        }
        int loadState = STATE_EMPTY;
        JSONArray jsonArray;
        try {
            // A response without a "list" array returns STATE_EMPTY on any page and leaves
            // pageIndex and the adapter unchanged.
            jsonArray = obj.getJSONArray("list");
        } catch (JSONException e) {
            return loadState;
        }
        if (jsonArray == null || (jsonArray.length() == 0 && pageIndex == 0)) {
            return loadState;
        }
        List<DanceBean> beanList = new ArrayList<>();
        boolean hasMore = false;
        // An item missing any of title, id, pinyin, video_cnt or audio is skipped whole; both adds
        // come last in the try, so beanList and audioList always grow together.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject object = (JSONObject) jsonArray.get(i);
                DanceBean danceBean = new DanceBean();
                danceBean.setTitle(object.getString("title"));
                danceBean.setId(object.getInt("id"));
                danceBean.setPinyin(object.getString("pinyin"));
                danceBean.setVideoCnt(object.getInt("video_cnt"));

                JSONObject hotObject = object.getJSONObject("audio");
                CommonBean hotBean = CommonBeanParser.getInstance().parse(hotObject);
                // Every audio gets the same parent name that createDanceAudioBean uses as its
                // name.
                hotBean.mPname = "舞曲音频";
                danceBean.setHotAudio(hotBean);
                beanList.add(danceBean);
                audioList.add(hotBean);
            } catch (JSONException ignored) {
            }
        }
        // Reached on the first page when every item failed to parse: the adapter, hasMore and
        // pageIndex stay untouched and STATE_EMPTY is returned.
        if (beanList.size() == 0 && pageIndex == 0) {
        } else {
            // A missing hasmore leaves hasMore false, so load-more stops; any value other than 1
            // also stops it.
            if (obj.has("hasmore")) {
                int resm = JsonUtils.getInt(obj, "hasmore", 0);
                hasMore = (1 == resm);
            }
            adapter.addItems(beanList);
            listView.setHasMore(hasMore);
            // Advances even when this page added nothing, so the next request asks for the page
            // after it.
            pageIndex++;

            if (!adapter.isEmpty()) {
                loadState = STATE_SUCCESS;
            }
        }

        return loadState;
    }

    @Override
    protected void onRequestError(HttpResponse2 httpResError, boolean isRefresh) {
        // A null listView means the content view has not been created yet, so nothing is shown. A
        // refresh failure ends the refresh state; a load-more failure only updates the header
        // view.
        if (listView != null) {
            CustomToast.showShort("加载失败");
            if (isRefresh) {
                listView.finishRefresh(false);
            } else {
                listView.updateHeaderView();
            }
        }
    }

    @Override
    protected void loadData() {
    }


    @Override
    protected void onViewInit(View view) {
        Bundle args = getArguments();
        // Without arguments showTitle stays true; with arguments lacking the key, getBoolean
        // returns false.
        if (args != null)
            showTitle = args.getBoolean(SHOW_TITLE_KEY);
    }


    @Override
    protected ApiRequest buildRequest(boolean isRefresh) {
        // The page number comes from pageIndex, which parseResult advances after each accepted
        // page.
        return ApiUrls.getDanceList(pageIndex, pageSize);
    }

    @Override
    public void onItemClick(View v, DanceBean dataModel, int position) {
        // Dispatches on the id of the clicked child view; clicks on any other id do nothing.
        switch (v.getId()) {
            case R.id.btn_down:
                // The download is deferred into a permission callback that keeps the clicked view
                // and bean.
                PermissionHelper.requestStorageWithCheck(new DanceItemPermissionCallback(this, v, dataModel));
                break;
            case R.id.btn_video_list:
                openVideoList(dataModel);
                break;
            case R.id.mCirclePlayView:
                PlaybackManager.getAudioController().togglePlay();
                break;
            case R.id.ll_content:
                if (showTitle) {
                    // Tapping the row that is already selected toggles play/pause instead of
                    // restarting it; a different row starts playback at its position.
                    if (adapter.getSelectedPosition() == position) {
                        PlaybackManager.getAudioController().togglePlay();
                        break;
                    }
                    if (dataModel != null)
                        playAudio(dataModel.getHotAudio(), position);
                } else {
                    // With showTitle false a row tap opens the dance's video list instead of
                    // playing audio.
                    openVideoList(dataModel);
                }
                break;
        }
    }

    /**
     * Copies the download URL into mUrl, queues the audio under a fresh dance-audio parent bean,
     * then sets the button to 已添加 and disables it so it can't be tapped twice, and logs the event.
     * A null bean does nothing.
     */
    void onActionClickInner(View v, DanceBean dataModel) {
        if (dataModel != null) {
            CommonBean hotAudio = dataModel.getHotAudio();
            hotAudio.mUrl = hotAudio.mDUrl;
            DownloadManager2.getInstance().updateBean(createDanceAudioBean(), hotAudio);
            ((Button) v).setText("已添加");
            v.setEnabled(false);
            UmengInit.Ins_Analytics.sendEvent("EVENT_WUQU_DOWN");
            LogHelper.logDanceDownload(dataModel.getId());
        }
    }

    /**
     * position indexes audioList, which parseResult keeps aligned with adapter rows. With storage
     * permission, or when the item is not paused in the download manager, playback starts straight
     * from audioList; only a paused download without permission asks for permission first, and the
     * callback keeps the position.
     */
    private void playAudio(CommonBean bean, int position) {
        if (PermissionHelper.hasStoragePermission()) {
            PlaybackManager.getAudioController().playFromList(null, audioList, position);
        } else if (DownloadManager2.getInstance().isPaused(bean.mRid)) {
            PermissionHelper.requestStorage(new DancePlayPermissionCallback(this, position));
        } else {//在线播放
            PlaybackManager.getAudioController().playFromList(null, audioList, position);
        }
    }

    /**
     * Builds a video parent bean carrying the dance id and title, opens VideoListFrg for it
     * without animation, then logs and reports the event; a null bean does nothing.
     */
    private void openVideoList(DanceBean dataModel) {
        if (dataModel == null) {
            return;
        }
        CommonBean danceBean = new CommonBean();
        danceBean.mName = "舞曲视频";
        danceBean.mRid = -12;
        danceBean.mPid = 6;
        danceBean.mFrPath = "舞曲视频";
        danceBean.mDanceId = dataModel.getId();
        danceBean.mDanceName = dataModel.getTitle();
        NavigationUtils.showMainFragmentNoAnim(VideoListFrg.newDanceMusicInstance(danceBean), "VideoListFrg");
        LogHelper.logDance(dataModel.getId());
        UmengInit.Ins_Analytics.sendEvent("EVENT_DANCE_VIDEO");
    }
}
