/*
 * Full-screen landscape player for the current bean of the playback video controller, switching
 * between the layout's mvPlayer and youkuPlayer by the bean's source. initView builds the panel
 * and calls playCurrentBean, which runs playBean; that routes to playMelnodexSource and
 * startPlayback, or to playYoukuOnline and playYoukuDownloaded, and each started playback ends in
 * loadAD. The panel is created once and shared, and it calls back through the PlayController
 * methods such as playAt, playNext and togglePlay. Pause and resume reach whichever player
 * sourceType names, unless an ad is playing.
 */
package com.melnodex.oldboy.ui.view;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.melnodex.base.utils.NetworkUtils;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.AppConfig;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.base.logger.LogHelper;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.PlayVideoLog;
import com.melnodex.oldboy.data.global.AppRuntimeState;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.list.CurPlaylist;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.data.mgr.HistoryDataMgr;
import com.melnodex.oldboy.data.type.SourceType;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.download.DownloadManager2;
import com.melnodex.oldboy.media.data.PlayState;
import com.melnodex.oldboy.media.playback.PlaybackManager;
import com.melnodex.oldboy.test.MvPluginView;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.base.BaseActivity;
import com.melnodex.oldboy.ui.utils.MediaNotificationController;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.oldboy.utils.PermissionHelper;
import com.melnodex.oldboy.video.DuoMvPlayer;
import com.melnodex.oldboy.video.DuoYoukuPlayer;
import com.melnodex.oldboy.video.PlayPositionStore;
import com.melnodex.oldboy.video.controller.VideoPlayController;
import com.melnodex.oldboy.video.playback.PlayController;
import com.melnodex.oldboy.video.playback.VideoPanel;
import com.melnodex.oldboy.video.playback.VideoPlayer;
import com.melnodex.ui.utils.ClickThrottle;
import com.melnodex.ui.widget.duodialog.DuoDialogBuilder;
import com.melnodex.ui.widget.duodialog.DuoDialogButton;
import com.youku.cloud.download.DownLoadManager;
import com.youku.download.DownInfo;
import com.melnodex.common.util.FileUtils;
import com.melnodex.duonewslib.util.StringUtils2;

import java.util.HashMap;

public class VideoPlayActivity extends BaseActivity implements PlayController {

    private static final String TAG = VideoPlayActivity.class.getSimpleName();
    private DuoMvPlayer mvPlayer;
    DuoYoukuPlayer youkuPlayer;
    private VideoPanel controller;
    /**
     * Source of the bean now playing; loadAD, onPause and onResume branch on it, and any value
     * other than Melnodex is treated as the youkuPlayer path.
     */
    private SourceType sourceType = SourceType.Melnodex;
    /**
     * Players registered through createPanel, keyed by source; a registered player takes
     * precedence over the layout view when that source is played.
     */
    HashMap<SourceType, VideoPlayer> playerMap = new HashMap<>();

    /**
     * Set in initView and cleared at the end of onDestroy.
     */
    public static VideoPlayActivity Instance;

    /**
     * While true, setRequestedOrientation passes requests through; onResume clears it and
     * onDestroy sets it again.
     */
    private boolean orientationLocked = true;
    /**
     * Lets playCurrentBean end the previous play log only after one has been started.
     */
    private boolean firstPlay = true;
    /**
     * Makes the first onConfigurationChanged after creation do nothing but clear this flag.
     */
    private boolean configChangePending = true;
    /**
     * Whether the next loadAD may request an ad: playCurrentBean sets it, while playBeanNow and
     * playBean's cast branch leave playback without re-arming it.
     */
    private boolean adPending = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_v2;
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @SuppressWarnings("deprecation")
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Takes effect because orientationLocked starts true; after the first onResume the same
        // call would be ignored.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT <= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        Instance = this;
        hideSystemUi();
        controller = getController();

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.main_layout);
        View toolView = controller.getView();
        // Inserts the panel view at child index 2 of main_layout, so main_layout must already hold
        // at least two children, or addView throws.
        layout.addView(toolView, 2, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mvPlayer = (DuoMvPlayer) findViewById(R.id.melnodex_player);
        mvPlayer.setBackgroundColor(0x0);
        // Both players must exist before playCurrentBean, since playBean stops them and switches
        // their visibility.
        initYoukuPlayer();
        playCurrentBean();
    }

    @Override
	protected void preCreate() {
		super.preCreate();
        // With no current bean there is nothing to play, so the activity is closed.
        CommonBean bean = PlaybackManager.getVideoController().getCurrentBean();
        if(bean==null){
            finish();
        }
	}

	private void initYoukuPlayer() {
        youkuPlayer = (DuoYoukuPlayer) findViewById(R.id.full_holder);
        youkuPlayer.initPlayer(this);
        youkuPlayer.setBackgroundColor(0x0);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected boolean needsEventBus() {
        return false;
    }

    private void playCurrentBean() {
        // The previous log is ended before a new one starts; an empty controller still gets a
        // started log but no history entry or playback.
        if (!firstPlay) {
            PlayVideoLog.getInstance().endLog();
        }
        firstPlay = false;
        PlayVideoLog.getInstance().startLog();

        final CommonBean bean = PlaybackManager.getVideoController().getCurrentBean();
        if (bean == null) {
            return;
        }
        HistoryDataMgr.getInstance().replaceHistory(null, bean);
        adPending = true;
        playBean(bean);
    }

    public void playBeanNow() {
        // Replays the current bean on the melnodex path only, stopping youkuPlayer first and
        // skipping the ad.
        PlayVideoLog.getInstance().markReplay();
        CommonBean bean = PlaybackManager.getVideoController().getCurrentBean();
        VideoPanel controller = getController();
        if (bean != null) {
            controller.onPlayStateChanged(PlayState.PREPAREING);
            if (youkuPlayer != null) {
                youkuPlayer.stop();
            }
            // Replay only supports beans with a melnodex URL. Anything else ends in the ERROR state.
            if (!StringUtils2.isEmpty(bean.mDUrl)) { //有mDUrl链接时走多多源播放
                adPending = false;
                playMelnodexSource(bean);
            } else {
                controller.onPlayStateChanged(PlayState.ERROR);
            }
        } else {
            controller.onPlayStateChanged(PlayState.ERROR);
        }
    }

    @Deprecated
    public void onIndexChangedDeprecated(int index) {
    }

    @Override
    public void release() {
        MediaNotificationController.getInstance().updateNotification();
    }

    @Override
    public boolean isPlaying() {
        VideoPlayer player = getController().getPlayer();
        return player != null && player.isPlaying();
    }

    @Override
    public void togglePlay() {
        VideoPlayer player = getController().getPlayer();
        if (player != null) {
            player.togglePlay();
        }
    }

    @Override
    public void suspend() {
        VideoPlayer player = getController().getPlayer();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void resume() {
        VideoPlayer player = getController().getPlayer();
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    public void setPlaylist(CommonBeanList list) {
        VideoPanel controller = getController();
        if (controller != null) {
            controller.onPlaylistLoaded(list);
        }
    }

    @Override
    public void playAt(int index) {
        PlaybackManager.getVideoController().setIndex(index); //将传递过来的index赋给PlaybackManager
        playCurrentBean(); //播放此索引对应的视频文件
    }

    public void replay() {
        if (controller != null) {
            controller.onVideoReset();
        }
        VideoPlayer player = getController().getPlayer();
        if (player != null) {
            player.replay();
        }
    }

    public void playPrevious() {
        CurPlaylist playlist = PlaybackManager.getVideoController().getPlaylist();
        if (playlist == null) {
            return;
        }
        if (playlist.getPrev() == null) {
            CustomToast.showShort("没有上一首了");
        } else {
            playCurrentBean();
        }
    }

    @Override
    public void playNext() {
        // Shares its throttle key with next(), so either call blocks the other for 500 ms.
        if (!ClickThrottle.canClick("videoplaynext", 500)) return;
        // Players stop before the playlist checks, so an empty or missing playlist still leaves
        // playback stopped.
        stopPlayers();
        CurPlaylist playlist = PlaybackManager.getVideoController().getPlaylist();
        if (playlist == null || playlist.size() == 0) {
            return;
        }
        // Wraps around the list: with 5 entries and current index 4, (4 + 1) % 5 gives 0, the
        // first entry.
        int next = (playlist.getCurIndex() + 1) % playlist.size();
        PlaybackManager.getVideoController().setIndex(next);
        playCurrentBean();
    }

    @Override
    public void next() {
        if (!ClickThrottle.canClick("videoplaynext", 500)) return;
        CurPlaylist playlist = PlaybackManager.getVideoController().getPlaylist();
        if (playlist == null) {
            return;
        }
        if (playlist.getNext() == null) {
            CustomToast.showShort("没有下一首了");
        } else {
            playCurrentBean();
        }
    }

    @Override
    public void loadAD() {
        // Only playback started by playCurrentBean asks for an ad; the panel plays it and then
        // continues the video.
        if (!adPending)
            return;
        // Youku ads depend on a separate switch. The melnodex path always asks for one.
        if (sourceType == SourceType.Youku) {
            if (!AdManager.getInstance().isYoukuAdEnabled()) {
                return;
            }
            AdManager.getInstance().setYoukuMode(true);
        } else {
            AdManager.getInstance().setYoukuMode(false);
        }
        controller.playAdThenContinue(true, null, 1008);
    }

    @Override
    public boolean supportsCast() {
        CommonBean bean = PlaybackManager.getVideoController().getCurrentBean();
        if (bean != null) {
            // Casting is offered only for beans with a non-empty melnodex URL.
            return !StringUtils2.isEmpty(bean.mDUrl);
        }
        return false;
    }

    /*
    * 播放多多源视频
    *
    * */
    @SuppressWarnings("deprecation")
    private void playMelnodexSource(final CommonBean bean) {
        //playerMap存放所有播放器
        VideoPlayer player = playerMap.get(SourceType.Melnodex);
        // A player registered for Melnodex takes priority over the mvPlayer from the layout.
        if (player != null) {
            this.getController().setPlayer(player);
        } else if (this.mvPlayer instanceof VideoPlayer) {
            this.getController().setPlayer(this.mvPlayer);
        }
        // The melnodex view is shown and the other view hidden before any network or permission
        // check, so a cancelled start still shows the melnodex view.
        youkuPlayer.setVisibility(View.INVISIBLE);
        mvPlayer.setVisibility(View.VISIBLE);

        // A bean not held by the download manager plays online: with no network it stops after a
        // toast, and on mobile data without PLAY_NOT_WIFI it shows a confirm dialog instead of
        // calling startPlayback here.
        if (!DownloadManager2.getInstance().containsBean(bean)) {
            if (DownloadManager2.getInstance().isResReady(bean.mRid)) {
                CustomToast.showShort("下载视频已删除，尝试在线播放");
            }

            if (!NetworkUtils.isNetworkAvailable()) {
                CustomToast.showLong("您当前处于无网络状态，请检测重试");
                return;
            } else if (NetworkUtils.isMobileNetwork() && !AppRuntimeState.PLAY_NOT_WIFI) {
                DuoDialogBuilder.create(this, R.id.video_dialog).show("提示", "当前正在使用手机流量，流量费用由运营商收取，确定要继续播放吗？",
                        new DuoDialogButton[]{new DuoDialogButton("取消 ", new VideoPlayControlClickListener(this)),
                        new DuoDialogButton("继续播放 ", new VideoPlayWifiAllowClickListener(this))});
            } else {
                startPlayback();
            }
        } else if (PermissionHelper.hasStoragePermission()) {
            startPlayback();
        } else if (DownloadManager2.getInstance().isPaused(bean.mRid)) {
            PermissionHelper.requestStorage(new VideoPlayStoragePermissionCallback(this));
        } else {
            startPlayback();
        }
    }

    /**
     * Package-private so the dialog and permission listeners in this package can start playback;
     * the order is play report, log source, URL load, then the ad request.
     */
    final void startPlayback() {
        reportPlayStart();
        PlayVideoLog.getInstance().setSource("melnodex");
        if (mvPlayer != null) {
            mvPlayer.loadMvUrl();
        }
        loadAD();
    }

    private void reportPlayStart() {
        // Search results are logged with id 0 in place of mRid.
        CommonBean bean = PlaybackManager.getVideoController().getPlaylist().getCurBean();
        if (bean != null) {
            LogHelper.logPlay(bean.isSearch ? 0 : bean.mRid, bean.mThirdPartyId);
        }
    }

    @Override
    public VideoPanel createPanel(VideoPlayer player, SourceType resType) {
        // Registers the player only when both arguments are non-null, and always returns the
        // single lazily made panel.
        if (resType != null && player != null) {
            this.playerMap.put(resType, player);
        }
        return this.getController();
    }

    private void stopPlayers() {
        if (mvPlayer != null) mvPlayer.stop();
        if (youkuPlayer != null) youkuPlayer.stop();
    }

    private void playBean(CommonBean bean) {
        // Both players are stopped and the panel reset before routing, so the old video never
        // keeps running under the new one.
        stopPlayers();
        final VideoPanel controller = getController();
        controller.onPlayStateChanged(PlayState.PREPAREING);

        if (this.controller != null) {
            this.controller.onVideoReset();
        }


        // While casting, a castable bean goes on to the cast device from its saved position and
        // nothing else runs (sourceType keeps its old value); any other bean ends the cast.
        if (getController().isCasting()) {
            if (supportsCast()) {//是否是多多资源
                getController().showCastController(true, PlayPositionStore.getPosition(bean));
                return;
            } else {
                getController().hideCastController(false);
            }
        }

        // Set from the bean first, then overridden to Melnodex for a Youku bean whose mDUrl ends
        // in .mp4 and that is downloaded or for which AdManager prefers melnodex; such a bean with
        // neither condition goes to playYoukuOnline.
        sourceType = bean.mResSrc;
        if (bean.mResSrc == SourceType.Youku) {
            //有mp4格式的多多地址时，判断是否改用多多源播放
            if (!StringUtils2.isEmpty(bean.mDUrl) && bean.mDUrl.endsWith(".mp4")) {
                if (DownloadManager2.getInstance().containsBean(bean)) {//是否在下载管理器里
                    sourceType = SourceType.Melnodex;
                    playMelnodexSource(bean);
                    return;
                } else if (AdManager.getInstance().isMelnodexPreferred()) {
                    sourceType = SourceType.Melnodex;
                    playMelnodexSource(bean);
                    return;
                }
            }
            playYoukuOnline(bean);
        } else if (bean.mResSrc == SourceType.Melnodex) {
            controller.setVisible(true);
            playMelnodexSource(bean);
        } else {
            // An unknown source only shows a toast, yet sourceType still takes its value.
            CustomToast.showShort("版本过低不支持此视频，请升级至最新版本");
        }
        // Runs for beans routed to playYoukuOnline, for melnodex beans and for unknown sources;
        // the early returns above skip it.
        if (DownloadManager2.getInstance().isResReady(bean.mRid)) {
            LogHelper.logPlayDownload(bean.isSearch ? 0 : bean.mRid, bean.mThirdPartyId);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitActivity();
    }

    @Override
    public void handleBack() {
        // The panel's back action closes the activity the same way the back key does.
        exitActivity();
    }

    private void exitActivity() {
        finish();
    }

    private VideoPanel getController() {
        // Created on first use and kept, so the test setting read here decides the panel type for
        // the whole life of the activity.
        if (controller == null) {
            if (AppPrefs.isOpenTest()) {
                controller = new MvPluginView(this, this);
            } else {
                controller = new VideoPlayController(this, this);
            }
        }
        return controller;
    }


    /**
     * 非WIFI网络时弹窗提示
     */
    private void showNonWifiDialog() {
        // Shown only on a mobile network while PLAY_NOT_WIFI is unset; otherwise nothing happens.
        if (NetworkUtils.isMobileNetwork() && !AppRuntimeState.PLAY_NOT_WIFI) {
            DuoDialogBuilder.create(this, R.id.video_dialog)
                    .show("提示", "当前处于非wifi网络，继续播放可能消耗较大流量，建议您播放已下载资源", new DuoDialogButton[]{new DuoDialogButton("取消 ", new VideoPlayControlClickListenerB(this)), new DuoDialogButton("继续播放 ", new VideoPlayWifiOnlyClickListener(this))});
        }
    }

    private void playYoukuOnline(final CommonBean bean) {
        final VideoPlayer player = playerMap.get(SourceType.Youku);
        if (player != null) {
            this.getController().setPlayer(player);
        } else if (this.youkuPlayer instanceof VideoPlayer) {
            this.getController().setPlayer(this.youkuPlayer);
        }
        youkuPlayer.setVisibility(View.VISIBLE);
        mvPlayer.setVisibility(View.INVISIBLE);

        // A finished download goes straight to playYoukuDownloaded with its info; otherwise the
        // network checks match the melnodex path, and an allowed start passes a null info so the
        // video plays from the network.
        DownInfo info = DownLoadManager.getInstance().getDownInfoByVid(bean.mUrl);
        if (info != null && info.isDone()) {
            playYoukuDownloaded(bean, info); //根据下载完成信息判断是播放哪（本地或是网络地址）
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            CustomToast.showLong("您当前处于无网络状态，请检测重试");
            return;
        } else if (NetworkUtils.isMobileNetwork() && !AppRuntimeState.PLAY_NOT_WIFI) {
            DuoDialogBuilder.create(this, R.id.video_dialog).show("提示", "当前正在使用手机流量，流量费用由运营商收取，确定要继续播放吗？", new DuoDialogButton[]{new DuoDialogButton("取消 ", new VideoPlayControlClickListenerAlt(this)), new DuoDialogButton("继续播放 ", new VideoPlayWifiBeanClickListener(this, bean))});
        } else {
            playYoukuDownloaded(bean, null);
        }
    }

    /**
     * Package-private so the dialog and permission listeners in this package can call it; loadAD
     * runs at the end of every branch, including the one waiting on the permission request.
     */
    void playYoukuDownloaded(final CommonBean bean, DownInfo info) {
        DebugLog.info(TAG, "player youku : resRrc == " + bean.mResSrc.toString() + " id == " + bean.mRid + " yk ==" + bean.mThirdPartyId + " ddurl == " + bean.mDUrl);
        reportPlayStart();
        PlayVideoLog.getInstance().setSource("youku");
        if (info != null && info.isDone()) {
            // A download whose m3u8 file is missing is treated as broken: it is removed from both
            // download stores, the video plays from the network, and a failure event is sent when
            // mUrl is non-empty.
            if (FileUtils.isExistingFile(info.getM3u8Path())) {
                // A path containing the package name is taken as internal storage, which needs no
                // storage permission.
                if (info.getFileAbsPath().contains(App.pkgName)) {//内部存储
                    youkuPlayer.playLocalVideo(bean.mUrl);
                } else {//外部存储
                    if (PermissionHelper.hasStoragePermission()) {
                        youkuPlayer.playLocalVideo(bean.mUrl);
                    } else {
                        //给播放下载列表视频一个存储读写权限
                        PermissionHelper.requestStorage(new VideoPlayDownloadPermissionCallback(this, bean));
                    }
                }
            } else {//如果视频损坏
                CustomToast.showShort("下载视频已损坏, 正在连接移动网络播放，请注意流量");
                DownLoadManager.getInstance().deleteDownLoad(info.getVid());
                DownloadManager2.getInstance().deleteDownload(bean.mPid, bean.mRid);
                youkuPlayer.playNetVideo(bean.mUrl);
                if (!TextUtils.isEmpty(bean.mUrl)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("vid", bean.mUrl);
                    UmengInit.Ins_Analytics.sendEvent("EVENT_YK_M3U8_FAILED", map);
                }
            }
        } else { //要看的视频 缓存里的下载信息是空或者没下载完成
            youkuPlayer.playNetVideo(bean.mUrl);
        }
        loadAD();
    }

    private void hideSystemUi() {
        // Below API 16 only the fullscreen window flag is set; newer versions use sticky immersive
        // flags, which onResume sets again after the bars may have come back.
        if (android.os.Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (orientationLocked) {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DebugLog.info(TAG, "onConfigurationChanged==");
        // The first change is skipped; each later one re-initialises AppConfig and puts the panel
        // in its idle state.
        if (!configChangePending) {
            AppConfig.init(this);
            if (controller != null) {
                controller.onIdle();
            }
        }
        configChangePending = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (controller != null) {
            // Ads are paused on every pause, before the ad check below.
            controller.pauseAds();
            // While an ad plays, the players are left alone and only the panel hears of the pause.
            // onResume skips them the same way and only resumes the ads.
            if (controller.isAdPlaying()) {
                return;
            }

            if (sourceType == SourceType.Melnodex) {
                if (mvPlayer != null) {
                    mvPlayer.onFragmentPause();
                }
            } else {
                if (youkuPlayer != null)
                    youkuPlayer.pauseIfPlaying();
            }
            // The icon is refreshed after the player pauses so it matches the paused state.
            controller.updatePlayPauseIcon();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // From the first resume on, orientation requests are ignored until onDestroy locks them
        // again.
        orientationLocked = false;
        hideSystemUi();
        if (controller != null) {
            if (controller.isAdPlaying()) {
                controller.onPlaybackResumed();
                return;
            }
            if (sourceType == SourceType.Melnodex) {
                if (mvPlayer != null) {
                    mvPlayer.onFragmentResume();
                }
            } else {
                if (youkuPlayer != null)
                    youkuPlayer.resumePlayback();
            }
            controller.onPlaybackResumed();
        }
    }

    @Override
    protected void onDestroy() {
        // Re-locks so the portrait request below passes through the override.
        orientationLocked = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
        PlayVideoLog.getInstance().endLog();
        // A failure in any teardown call is caught so Instance is still cleared and release still
        // runs.
        try {
            if (mvPlayer != null) {
                mvPlayer.stop();
                mvPlayer.onDestroyView();
            }
            if (youkuPlayer != null) {
                youkuPlayer.stop();
                youkuPlayer.release();
            }
            if (this.getController() != null) {
                this.getController().onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Instance = null;
        // release only refreshes the media notification.
        release();
    }
}
