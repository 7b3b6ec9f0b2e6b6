/*
 * Shows a pre-roll ad overlay above a video. The ad is either an app-download card, built from
 * image URLs and switches in AdManager, or an ad fetched from AdManager for the requested slot.
 * showAd checks in order whether to hide at once, show a download card, or show the fetched ad.
 * The fetched ad can be an image card, an inline or drawer video card, or a looping picture
 * stream. Clicks arrive in onClick, which dismisses the overlay, starts the download or market
 * flow, or passes the view to the ad data. The adShowing, canDownload, skipAllowed and hasTimer
 * flags tie showAd, onClick, pauseAd/resumeAd and hideAd/release together.
 */
package com.melnodex.oldboy.ad.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity;
import com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity;
import com.melnodex.base.utils.CountDownHelper;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdDownloadHelper;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.ad.listener.AdEventListener;
import com.melnodex.oldboy.ad.listener.AdLoader;
import com.melnodex.oldboy.ad.source.FeedAd;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.mgr.AppFlavor;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.data.type.ListType;
import com.melnodex.oldboy.download.DownloadManager2;
import com.melnodex.oldboy.media.playback.PlaybackManager;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.ui.view.VideoPlayActivity;
import com.melnodex.oldboy.utils.AnalyticsHelper;
import com.melnodex.oldboy.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates its layout into itself and keeps the child views as fields. Each inner helper (handler,
 * timer listener, click and image listeners) is built with this instance so it can reach those
 * fields.
 */
public class VideoAdView extends RelativeLayout implements View.OnClickListener {
    static final String TAG = "VideoAdView";
    /**
     * Stays -1 until showAd sets it for a fetched ad. release calls playAdOfType only when it is
     * not -1. The download-card paths return before it is assigned, so they keep whatever value an
     * earlier showing left.
     */
    public int adPosition = -1;
    private RelativeLayout mainLayout;
    private RelativeLayout titleLayout;
    private TextView itemTitleTv = null;
    TextView clockTv = null;
    private ImageView closeIv = null;
    private TextView clickAdTv = null;
    private ImageView adImage;
    private ImageView adLogoIv;
    private ImageView videoLogoIv;
    private ImageView drawerLogoIv;
    private TextView adTagTv;

    private RelativeLayout adPanel;
    private TextView adTitleTv;
    private RelativeLayout adContainer;
    private RelativeLayout adFrame;
    private TextView videoTitleTv;
    private TextView seeMoreTv;
    TextView countdownTv;

    private RelativeLayout drawerContainer;
    private RelativeLayout drawerLayout;
    private TextView drawerTitleTv;
    private TextView drawerSeeMoreTv;
    TextView drawerCountdownTv;
    TextView skipTv;
    TextView skipTimeTv;
    View adView;
    FeedAd adData;
    private AdLoader adStateListener;
    /**
     * Tick interval in milliseconds that startTimer passes to the timer. resumeAd uses its own
     * literal 1000 instead.
     */
    private long refreshDelay = 1000;

    private static final int MSG_CLOCK_TICK = 1001;

    /**
     * startTimer stores the countdown length in seconds here: 3 when the item's resource is
     * already downloaded, 5 otherwise.
     */
    int pendingPosition = 0;

    private static final int MSG_RESET = 1002;
    private static final int MSG_REFRESH = 1003;

    private static final int MSG_SKIP = 1004;

    private RelativeLayout loopStreamLayout;
    /**
     * Chooses the branch taken in onClick and launchPromoteApp. showAd sets it before each
     * download card and to NORMAL_AD for a fetched ad. hideAd does not reset it, so it keeps the
     * last value.
     */
    private VideoAdType adType = VideoAdType.NORMAL_AD;
    /**
     * showAd resets it to true for each showing. launchPromoteApp sets it to false before doing
     * anything else, so repeated taps on one card start at most one download or market attempt.
     */
    private boolean canDownload = true;
    /**
     * True at the start of each showAd and cleared by any tap on the ad. hideAd passes it to
     * onAdPanelChanged, so the host gets false after the user has tapped the ad.
     */
    private boolean skipAllowed = true;

    enum VideoAdType {
        NORMAL_AD,
        KID_AD,
        CARTOON_AD,
        OLDBOY_AD,
        OPERA_AD,
        TAIJI_AD
    }

    /**
     * showAd returns at once while this is true. The close clicks, hideAd and release clear it.
     */
    boolean adShowing = false;
    /**
     * Written by expand and collapse. showAd reads it to decide whether an image card shows its
     * title bar.
     */
    private boolean isCollapsed = false;

    /**
     * showAd posts MSG_CLOCK_TICK after one second for video cards. hideAd and release remove
     * every pending message.
     */
    Handler handler = new AdTimerHandler(this);

    /**
     * Holds a minimum watch time taken from AdManager: the insert-ad value for slot 1009 and the
     * long-video start-ad value for the other slots.
     */
    int adConfigId = 0;
    int adIndex = 0;
    boolean isLoading = false;
    /**
     * Set by startTimer, so resumeAd restarts only a countdown that was actually started. pauseAd
     * leaves it set, and hideAd and release clear it when they stop the timer.
     */
    private boolean hasTimer = false;

    /**
     * Passed to AdManager when the ad is fetched, and called directly when the skip label is
     * tapped.
     */
    public AdEventListener adEventListener = new AdStateListener(this);

    private CountDownHelper.CountDownListener timerListener = new VideoAdTimerListener(this);

    /**
     * Countdown driven by timerListener. startTimer and resumeAd start it, and pauseAd, hideAd and
     * release stop it.
     */
    private CountDownHelper timer = new CountDownHelper(timerListener);

    /**
     * Host hooks. showAd calls onAdPanelChanged(false) before it decides what to show. hideAd
     * calls onDismiss and then onAdPanelChanged with skipAllowed.
     */
    public interface AdCallback {
        void onDismiss();
        void onAdPanelChanged(boolean vis);
    }

    private AdCallback callback = null;

    public VideoAdView(Context context) {
        this(context, null);
    }

    /**
     * The layout must be inflated into this view before initViews, because every findViewById
     * there searches the inflated children.
     */
    public VideoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.video_ad_view, this);
        initViews(context, attrs);
    }

    /**
     * Handles the ids wired in initViews. titleLayout and adPanel are registered as well but match
     * no case, so taps on them do nothing here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // If the current activity is one of the SDK's full-screen or reward video activities,
            // it is finished before the dismissal is reported through adEventListener.
            case R.id.tv_skip:
                Activity activity = App.getInstance().getCurrentActivity();
                if (activity instanceof TTFullScreenVideoActivity || activity instanceof TTRewardVideoActivity) {
                    activity.finish();
                }
                if (adEventListener != null) {
                    adEventListener.onAdDismissed();
                }
                break;
            // All three close buttons do the same thing. hideAd clears adShowing again and also
            // notifies the callback.
            case R.id.iv_close_ad:
                adShowing = false;
                hideAd();
                break;
            case R.id.iv_drawer_close_ad:
                adShowing = false;
                hideAd();
                break;
            case R.id.ry_close_ad:
                adShowing = false;
                hideAd();
                break;
            // Any tap on the ad clears skipAllowed first, whatever the ad type.
            case R.id.click_ad_tv_full:
            case R.id.click_ad_tv_small:
            case R.id.gdt_ad_img:
                skipAllowed = false;
                switch (adType) {
                    case KID_AD:
                    case CARTOON_AD:
                    case OLDBOY_AD:
                    case OPERA_AD:
                    case TAIJI_AD:
                        // When AdManager asks for confirmation, a dialog on
                        // VideoPlayActivity.Instance is shown that a touch outside cannot cancel.
                        // Its buttons go to the cancel and confirm listeners built with this view.
                        if (AdManager.getInstance().isAlertAd()) {
                            AlertDialog dialog = new AlertDialog.Builder(VideoPlayActivity.Instance)
                                    .setTitle("温馨提示")
                                    .setMessage("确认要下载吗？")
                                    .setNegativeButton("暂不下载", new CancelClickListener(this))
                                    .setPositiveButton("继续下载", new ConfirmClickListener(this))
                                    .show();
                            dialog.setCanceledOnTouchOutside(false);
                        } else {
                            launchPromoteApp();
                        }
                        break;
                    // A fetched ad handles its own click through bindView. Nothing happens if
                    // adData is null.
                    case NORMAL_AD:
                        if (adData != null) {
                            adData.bindView(this);
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Each download-card type supplies a market string, a download URL, a package name and an
     * analytics group, and a display event is sent at once. For example, an OPERA_AD with the
     * opera market switch off goes straight to downloadApp. With the switch on, openMarket is
     * tried first and downloadApp runs only if it returns false.
     */
    final void launchPromoteApp() {
        // One attempt per showing; showAd resets this flag.
        if (!canDownload) return;
        canDownload = false;
        String downloadUrl = "";
        String packageName = "";
        String sourceName = "多太极";
        String groupId = "event_promote_down";
        String market = "";
        switch (adType) {
            case KID_AD:
                market = AdManager.getInstance().getKidAdMarketAll();
                downloadUrl = AdManager.getInstance().getKidAdDownUrl();
                UmengInit.Ins_Analytics.sendEvent(groupId, "儿歌多多");
                packageName = "com.melnodex.child.story";
                sourceName = "儿歌多多";
                break;
            case CARTOON_AD:
                market = AdManager.getInstance().getCartoonAdMarketAll();
                downloadUrl = AdManager.getInstance().getCartoonAdDownUrl();
                UmengInit.Ins_Analytics.sendEvent(groupId, "多多动画屋");
                packageName = "com.melnodex.duoduocartoon";
                sourceName = "多多动画屋";
                break;
            case OLDBOY_AD:
                market = AdManager.getInstance().getOldboyAdMarketAll();
                downloadUrl = AdManager.getInstance().getOldboyAdDownUrl();
                UmengInit.Ins_Analytics.sendEvent("EVENT_PROMOTE_OLDBOY_DOWN", "广场舞多多");
                packageName = "com.melnodex.oldboy";
                groupId = "EVENT_PROMOTE_OLDBOY_DOWN";
                sourceName = "广场舞多多";
                break;
            case OPERA_AD:
                market = AdManager.getInstance().getOperaAdMarketAll();
                downloadUrl = AdManager.getInstance().getOperaAdDownUrl();
                UmengInit.Ins_Analytics.sendEvent("EVENT_PROMOTE_OPERA_DOWN", "戏曲多多");
                packageName = "com.melnodex.opera";
                groupId = "EVENT_PROMOTE_OPERA_DOWN";
                sourceName = "戏曲多多";
                break;
            case TAIJI_AD:
                market = AdManager.getInstance().getTaijiAdMarketAll();
                downloadUrl = AdManager.getInstance().getTaijiAdDownUrl();
                UmengInit.Ins_Analytics.sendEvent("EVENT_PROMOTE_TAIJI_DOWN", "多太极");
                packageName = "com.melnodex.taiji";
                groupId = "EVENT_PROMOTE_TAIJI_DOWN";
                break;
            // NORMAL_AD ends here with an empty groupId, so the check below returns without
            // downloading anything.
            default:
                sourceName = "";
                groupId = "";
                break;
        }
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        // Opera, oldboy and taiji cards skip the market when their switch is off. Kid and cartoon
        // cards always try the market first.
        if ((!AdManager.getInstance().isOperaAdMarket() && (adType == VideoAdType.OPERA_AD))
                || (!AdManager.getInstance().isOldboyAdMarket() && (adType == VideoAdType.OLDBOY_AD))
                || (!AdManager.getInstance().isBlankAdEnabled() && adType == VideoAdType.TAIJI_AD)) {
            AdDownloadHelper.downloadApp(VideoPlayActivity.Instance, downloadUrl, packageName,
                    sourceName, groupId);
            return;
        }
        // A true result records the package's channel through AnalyticsHelper. A false result
        // falls back to the direct download.
        boolean inMarket = AdDownloadHelper.openMarket(packageName, market, groupId);
        if (inMarket) {
            AnalyticsHelper.saveChannel(packageName);
        }
        if (!inMarket) {
            AdDownloadHelper.downloadApp(VideoPlayActivity.Instance, downloadUrl, packageName,
                    sourceName, groupId);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the panel keeps its space in the layout while it is
     * hidden.
     */
    public void setAdPanelVis(boolean vis) {
        if (vis) {
            adPanel.setVisibility(View.VISIBLE);
        } else {
            adPanel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stops the countdown, then tells the callback, then drops pending handler messages and
     * empties both video containers. Unlike release, it leaves the loop-stream child in place and
     * does not call AdManager.
     */
    public void hideAd() {
        setVisibility(GONE);
        adShowing = false;
        isLoading = false;
        if (timer != null) {
            timer.stop();
            hasTimer = false;
        }
        if (callback != null) {
            callback.onDismiss();
            callback.onAdPanelChanged(skipAllowed);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (drawerLayout != null) {
            drawerLayout.removeAllViews();
        }
        if (null != adFrame) {
            adFrame.removeAllViews();
        }
    }

    public void pauseAd() {
        // The timer is stopped only while the view is visible. hasTimer stays set so resumeAd can
        // restart it.
        if (timer != null && getVisibility() == VISIBLE) {
            timer.stop();
        }
        if (loopStreamLayout != null) {
            // Index 0 is the single LoopStreamPicAdView that showAd adds after clearing the
            // layout.
            View child = loopStreamLayout.getChildAt(0);
            if (child instanceof LoopStreamPicAdView) {
                ((LoopStreamPicAdView) child).stopCountDown();
            }
        }
    }

    /**
     * Restarts the countdown at a one-second interval, but only if the view is visible and
     * startTimer has run since the last hide or release.
     */
    public void resumeAd() {
        if (timer != null && getVisibility() == VISIBLE && hasTimer) {
            timer.start(1000);
        }
        if (loopStreamLayout != null) {
            View child = loopStreamLayout.getChildAt(0);
            if (child instanceof LoopStreamPicAdView) {
                ((LoopStreamPicAdView) child).startCountDown();
            }
        }
    }

    /**
     * Card video ads (index 5 or 15) keep the title bar hidden. Every other ad shows it, and the
     * full-size click label is selected.
     */
    public void expand() {
        isCollapsed = false;
        // 5 and 15 are the card video ads shown in the panel and in the drawer
        if (adData != null && (adData.getIndex() == 5
                || adData.getIndex() == 15)) {
            titleLayout.setVisibility(GONE);
        } else {
            titleLayout.setVisibility(VISIBLE);
        }
        switchClickView(1);
    }

    /**
     * Removes the main layout's padding and selects the small click label. expand does not restore
     * the padding.
     */
    public void collapse() {
        isCollapsed = true;
        titleLayout.setVisibility(GONE);
        mainLayout.setPadding(0, 0, 0, 0);
        switchClickView(0);
    }

    /**
     * Looks up the child views and wires the clickable ids that onClick handles. clickAdTv starts
     * as the full-size label.
     */
    private void initViews(Context context, AttributeSet attrs) {
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        titleLayout.setOnClickListener(this);
        adImage = (ImageView) findViewById(R.id.gdt_ad_img);
        adImage.setOnClickListener(this);
        itemTitleTv = (TextView) findViewById(R.id.item_title_tv);
        clockTv = (TextView) findViewById(R.id.clock_tv);
        closeIv = (ImageView) findViewById(R.id.ry_close_ad);
        adTagTv = (TextView) findViewById(R.id.ad_tv);
        adLogoIv = (ImageView) findViewById(R.id.ad_logo_iv);
        drawerLogoIv = (ImageView) findViewById(R.id.iv_drawer_ad_video_logo);
        videoLogoIv = (ImageView) findViewById(R.id.iv_ad_video_logo);
        closeIv.setOnClickListener(this);
        clickAdTv = (TextView) findViewById(R.id.click_ad_tv_full);
        adFrame = (RelativeLayout) findViewById(R.id.fl_ad);
        clickAdTv.setOnClickListener(this);
        findViewById(R.id.click_ad_tv_small).setOnClickListener(this);

        adTitleTv = (TextView) findViewById(R.id.tv_ad_title);
        adPanel = (RelativeLayout) findViewById(R.id.ad_layout);
        adContainer = (RelativeLayout) findViewById(R.id.fl_ad_container);
        loopStreamLayout = (RelativeLayout) findViewById(R.id.rl_loop_stream_pic);
        videoTitleTv = (TextView) findViewById(R.id.tv_video_ad_title);
        seeMoreTv = (TextView) findViewById(R.id.click_see_more);
        countdownTv = (TextView) findViewById(R.id.tv_video_ad_countdown);
        findViewById(R.id.iv_close_ad).setOnClickListener(this);
        adPanel.setOnClickListener(this);

        drawerContainer = (RelativeLayout) findViewById(R.id.fl_drawer_video_container);
        drawerLayout = (RelativeLayout) findViewById(R.id.rl_drawer_video);
        drawerTitleTv = (TextView) findViewById(R.id.tv_drawer_video_ad_title);
        drawerSeeMoreTv = (TextView) findViewById(R.id.tv_click_see_more);
        drawerCountdownTv = (TextView) findViewById(R.id.tv_drawer_video_ad_countdown);
        findViewById(R.id.iv_drawer_close_ad).setOnClickListener(this);

    }

    /**
     * Hides both click labels and shows one: 1 selects the full label, any other value the small
     * one. Reassigning clickAdTv means later setText calls and click registration in showAd use
     * the label now on screen.
     */
    private void switchClickView(int clickModel) {
        int resId[] = new int[]{R.id.click_ad_tv_small, R.id.click_ad_tv_full};
        for (int id : resId) {
            findViewById(id).setVisibility(View.GONE);
        }
        if (clickModel == 1) {
            clickAdTv = (TextView) findViewById(R.id.click_ad_tv_full);
        } else {
            clickAdTv = (TextView) findViewById(R.id.click_ad_tv_small);
        }
        clickAdTv.setVisibility(View.VISIBLE);
    }

    public boolean isAdShowing() {
        return adShowing;
    }

    /**
     * Checks run in order: base ads switched off means hide; the special pid tries the kid card
     * and then the cartoon card; the item's list type may pick one more download card; otherwise
     * an ad is fetched for pos. A download card is used only when its switch is on and its package
     * is not installed, and only one card is chosen per call.
     */
    public void showAd(Activity activeActivity, CommonBean item, int pos, AdCallback cb) {
        // A second call while an ad is showing changes nothing, including the callback.
        if (isAdShowing()) {
            return;
        }
        callback = cb;
        // Resets the per-showing flags before any branch can return.
        canDownload = true;
        skipAllowed = true;
        adShowing = true;
        int delay;
        // The countdown is shorter when the item's resource is already downloaded: 3 seconds
        // instead of 5.
        if (DownloadManager2.getInstance().isResReady(item.mRid)) {
            delay = 3;
        } else {
            delay = 5;
        }

        String trackName = PlaybackManager.getVideoController().getTitle();
        if (callback != null) {
            // The host learns the panel is hidden before any choice is made. The early hideAd
            // below then reports skipAllowed, which is true at that point.
            callback.onAdPanelChanged(false);
        }
        if (!AdManager.getInstance().isBaseAdEnabled()) {
            hideAd();
            return;
        }
        // For this pid the kid card wins when both qualify. If neither qualifies, the list-type
        // checks below still run.
        if (item.mPid == 80000069) {
            if (AdManager.getInstance().isAltAdEnabled() && !DeviceUtils.isPackageInstalled("com.melnodex.child.story")) {
                adType = VideoAdType.KID_AD;
                showPromoteAd(AdManager.getInstance().getKidAdImgUrl(), trackName, "儿歌多多", delay);
                UmengInit.Ins_Analytics.sendEvent("event_promote_app", "儿歌多多");
                return;
            } else if (AdManager.getInstance().isCartoonAdEnabled() && !DeviceUtils.isPackageInstalled("com.melnodex.duoduocartoon")) {
                adType = VideoAdType.CARTOON_AD;
                showPromoteAd(AdManager.getInstance().getCartoonAdImgUrl(), trackName, "多多动画屋", delay);
                UmengInit.Ins_Analytics.sendEvent("event_promote_app", "多多动画屋");
                return;
            }
        }

        // Only one list-type branch can run. If its switch is off, its package is installed, or
        // the app flavor already matches, the code falls through to the fetched ad.
        if (item.mListType == ListType.Music && !AppFlavor.isOpera()) {
            if (AdManager.getInstance().isOperaAdEnabled() && !DeviceUtils.isPackageInstalled("com.melnodex.opera")) {
                adType = VideoAdType.OPERA_AD;
                showPromoteAd(AdManager.getInstance().getOperaAdImgUrl(), trackName, "戏曲多多", delay);
                UmengInit.Ins_Analytics.sendEvent("EVENT_PROMOTE_OPERA_DISPLAY", "戏曲多多");
                return;
            }
        } else if (item.mListType == ListType.Dance && !AppFlavor.isOldboy()) {
            if (AdManager.getInstance().isOldboyAdEnabled() && !DeviceUtils.isPackageInstalled("com.melnodex.oldboy")) {
                adType = VideoAdType.OLDBOY_AD;
                showPromoteAd(AdManager.getInstance().getOldboyAdImgUrl(), trackName, "广场舞多多", delay);
                UmengInit.Ins_Analytics.sendEvent("EVENT_PROMOTE_OLDBOY_DISPLAY", "广场舞多多");
                return;
            }
        } else if ((item.mListType == ListType.Health || item.mListType == ListType.TAIJI) && !AppFlavor.isTaiji()) {
            if (AdManager.getInstance().isReservedAdEnabled() && !DeviceUtils.isPackageInstalled("com.melnodex.taiji")) {
                adType = VideoAdType.TAIJI_AD;
                showPromoteAd(AdManager.getInstance().getTaijiAdImgUrl(), trackName, "多太极", delay);
                UmengInit.Ins_Analytics.sendEvent("EVENT_PROMOTE_TAIJI_DISPLAY", "多太极");
                return;
            }
        }

        // Only fetched ads reach this line, so only they record a slot for release to use.
        adPosition = pos;

        // 1009 is the video insert ad slot
        if (adPosition == 1009) {
            // The insert ad is requested only once the launch count reaches the configured start
            // launch. Below that threshold adData is cleared and adConfigId is not reassigned here.
            if (AppPrefs.getLaunchCount() >= AdManager.getInstance().getVideoInsertAdStartLaunch()) {
                adConfigId = AdManager.getInstance().getVideoInsertAdMinWatchTime();
                adData = AdManager.getInstance().getInsertAdView(activeActivity, adEventListener);
            } else {
                adData = null;
            }
        } else {
            // Every slot except 1009 asks for a start ad that matches the item.
            adConfigId = AdManager.getInstance().getLongVideoStartAdMinWatchTime();
            adData = AdManager.getInstance().getStartAdForBean(item, activeActivity, adEventListener);
        }
        // A null ad, whether returned by AdManager or cleared below the launch threshold, ends in
        // hideAd.
        if (adData != null) {
            adType = VideoAdType.NORMAL_AD;
            setVisibility(VISIBLE);
            setAdPanelVis(false);
            itemTitleTv.setText(trackName);
            adTagTv.setVisibility(GONE);
            adLogoIv.setVisibility(VISIBLE);
            // The platform code picks one logo for all three logo views. Any other code leaves the
            // previous images in place.
            if ("bd".equals(adData.getPlatform())) {
                adLogoIv.setImageResource(R.drawable.baidu_logo);
                videoLogoIv.setImageResource(R.drawable.baidu_logo);
                drawerLogoIv.setImageResource(R.drawable.baidu_logo);
            } else if ("tx".equals(adData.getPlatform())) {
                adLogoIv.setImageResource(R.drawable.gdt_ad_logo);
                videoLogoIv.setImageResource(R.drawable.gdt_ad_logo);
                drawerLogoIv.setImageResource(R.drawable.gdt_ad_logo);
            } else if ("tt".equals(adData.getPlatform())) {
                adLogoIv.setImageResource(R.drawable.toutiao_ad_logo_1);
                videoLogoIv.setImageResource(R.drawable.toutiao_ad_logo_1);
                drawerLogoIv.setImageResource(R.drawable.toutiao_ad_logo_1);
            }
            // 1008 is the looping picture stream ad
            if (adData.getIndex() == 1008) {
                // A new loop-stream view is created on each showing. The layout is cleared first,
                // so it always holds exactly one child at index 0. This branch starts neither the
                // timer nor the handler tick.
                LoopStreamPicAdView loopStreamPicAdView = new LoopStreamPicAdView(activeActivity);
                loopStreamPicAdView.setAdName(adPosition);
                loopStreamPicAdView.showAd(new AdPanelListener(this));
                loopStreamLayout.setVisibility(VISIBLE);
                loopStreamLayout.removeAllViews();
                loopStreamLayout.addView(loopStreamPicAdView);
            } else {
                adTitleTv.setText(adData.getAppId());
                View adView = adData.getAdView();
                // An index 5 or 15 ad whose getAdView returns null is shown through the image-card
                // branch below instead.
                if ((adData.getIndex() == 5 ||
                        adData.getIndex() == 15) && adView != null) {
                    videoTitleTv.setText(adData.getAppId());
                    drawerTitleTv.setText(adData.getAppId());
                    setLoadingAnimation(R.id.ad_loading_img, false);
                    // The ad view is attached only when it has no parent. If it already has one,
                    // none of this block runs, so no tick is posted and no event listener is set.
                    if (adView.getParent() == null) {
                        if (adData.getIndex() == 5) {
                            adContainer.setVisibility(View.VISIBLE);
                            drawerContainer.setVisibility(View.GONE);
                            adFrame.setVisibility(View.VISIBLE);
                            adFrame.removeAllViews();
                            adFrame.addView(adView);
                            List<View> clickViews = new ArrayList<>();
                            clickViews.add(seeMoreTv);
                            clickViews.add(adView);
                            adData.registerClickViews(this, clickViews);
                        } else if (adData.getIndex() == 15) {
                            drawerContainer.setVisibility(View.VISIBLE);
                            adContainer.setVisibility(View.GONE);
                            drawerLayout.setVisibility(View.VISIBLE);
                            drawerLayout.removeAllViews();
                            drawerLayout.addView(adView);
                            List<View> clickViews = new ArrayList<>();
                            clickViews.add(drawerSeeMoreTv);
                            clickViews.add(adView);
                            adData.registerClickViews(this, clickViews);
                        }
                        // Video cards are driven by this handler tick rather than by the countdown
                        // timer, so hasTimer is not changed here.
                        handler.sendEmptyMessageDelayed(MSG_CLOCK_TICK, 1000);
                        // The same label, download or details depending on the ad, goes on both
                        // the panel and drawer see-more views.
                        String seeMoreTip = adData.isDownloadAd() ? "立即下载" : "查看详情";
                        seeMoreTv.setText(seeMoreTip);
                        drawerSeeMoreTv.setText(seeMoreTip);
                        titleLayout.setVisibility(GONE);
                        drawerCountdownTv.setVisibility(GONE);
                        countdownTv.setVisibility(GONE);
                        setAdPanelVis(false);
                        adData.setEventListener(new CountDownListener(this));
                    }
                } else {
                    // Image card: starts the loading animation and registers the image and the
                    // visible click label as click views.
                    setLoadingAnimation(R.id.ad_loading_img, true);
                    clickAdTv.setText(adData.isDownloadAd() ? "点击下载" : "查看详情");
                    if (adData != null) {
                        List<View> clickViews = new ArrayList<>();
                        clickViews.add(adImage);
                        clickViews.add(clickAdTv);
                        adData.registerClickViews(this, clickViews);
                    }
                    if (!isCollapsed) {
                        titleLayout.setVisibility(VISIBLE);
                    } else {
                        titleLayout.setVisibility(GONE);
                    }
                    adContainer.setVisibility(GONE);
                    drawerContainer.setVisibility(GONE);
                    loopStreamLayout.setVisibility(GONE);
                    // The image loads asynchronously, but the countdown starts at once rather than
                    // when the load finishes.
                    ImageLoaderUtils.displayWithListener(adData.getImageUrl(), adImage,
                            new AdImageLoadListener(this));
                    startTimer(delay);
                }
            }
        } else {
            hideAd();
        }
    }

    /**
     * Marks the timer as started so resumeAd may restart it, stores the length in seconds, and
     * starts ticking every refreshDelay milliseconds.
     */
    private void startTimer(int delaySecond) {
        hasTimer = true;
        pendingPosition = delaySecond;
        timer.start(refreshDelay);
    }

    /**
     * Same teardown as hideAd except that the callback is not notified. It also dismisses and
     * removes the loop-stream view and tells AdManager to play the ad for the last recorded slot.
     */
    public void release() {
        setVisibility(GONE);
        adShowing = false;
        isLoading = false;
        if (timer != null) {
            timer.stop();
            hasTimer = false;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (drawerLayout != null) {
            drawerLayout.removeAllViews();
        }
        if (null != adFrame) {
            adFrame.removeAllViews();
        }
        if (loopStreamLayout != null) {
            View child = loopStreamLayout.getChildAt(0);
            if (child instanceof LoopStreamPicAdView) {
                ((LoopStreamPicAdView) child).dismiss();
            }
            loopStreamLayout.removeAllViews();
        }
        if (adPosition != -1) {
            AdManager.getInstance().playAdOfType(adPosition);
        }
        if (adView != null) {
            adView = null;
        }
    }

    /**
     * Animates an integer from 153 down to 72 over 300 ms. Each value is delivered to a
     * ProgressWidthUpdater built with this view and tv.
     */
    void shrinkTextView(TextView tv) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(153, 72);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ProgressWidthUpdater(this, tv));
        valueAnimator.start();
    }

    /**
     * Download card: shows the ad tag instead of a network logo and sets the click label to
     * download. With a null or empty image URL the panel is shown at once, the loading animation
     * stops, and a bundled icon matching adType is used. Otherwise the remote image is loaded with
     * a listener. The countdown starts in both cases.
     */
    private void showPromoteAd(String adImgUrl, String currentTrackName, String adTitle, int delayTime) {
        setVisibility(VISIBLE);
        setAdPanelVis(false);
        setLoadingAnimation(R.id.ad_loading_img, true);
        itemTitleTv.setText(currentTrackName);
        clickAdTv.setText("点击下载");
        adLogoIv.setVisibility(GONE);
        adTagTv.setVisibility(VISIBLE);
        adTitleTv.setText(adTitle);
        if (adImgUrl == null || adImgUrl.equals("")) {
            setAdPanelVis(true);
            setLoadingAnimation(R.id.ad_loading_img, false);
            switch (adType) {
                case KID_AD:
                    adImage.setImageResource(R.drawable.icon_kid_song);
                    break;
                case CARTOON_AD:
                    adImage.setImageResource(R.drawable.icon_kid_cartoon);
                    break;
                case OLDBOY_AD:
                    adImage.setImageResource(R.drawable.icon_oldboy);
                    break;
                case OPERA_AD:
                    adImage.setImageResource(R.drawable.icon_opera);
                    break;
                case TAIJI_AD:
                    adImage.setImageResource(R.drawable.icon_taiji);
                    break;
                default:
                    break;
            }
        } else {
            ImageLoaderUtils.displayWithListener(adImgUrl, adImage, new AdImageLogListener(this));
        }
        startTimer(delayTime);
    }

    /**
     * Does nothing unless the view exists and its drawable is an AnimationDrawable. show true
     * makes it visible and starts the animation; false hides it with GONE and stops the animation.
     */
    void setLoadingAnimation(int resId, boolean show) {
        ImageView imageView = (ImageView) findViewById(resId);
        if (imageView != null && imageView.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
            if (show) {
                imageView.setVisibility(View.VISIBLE);
                animationDrawable.start();
                return;
            }
            imageView.setVisibility(View.GONE);
            animationDrawable.stop();
        }
    }
}
