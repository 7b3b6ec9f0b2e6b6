/*
 * Banner strip that, once AdShowController allows ads and the launch count reaches AdManager's
 * threshold, waits a configured delay, then requests a platform banner into adContainer and shows
 * a stream ad image in the content layout. setAdPanelVis shows the strip and starts the refresh
 * timer, or hides it and cancels pending work. release drops timer and handler, and later calls
 * recreate them.
 */
package com.melnodex.oldboy.ad.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melnodex.base.utils.CountDownHelper;
import com.melnodex.oldboy.AppConfig;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.ad.AdShowController;
import com.melnodex.oldboy.ad.source.FeedAd;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;

import com.melnodex.duonewslib.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class BannerAdView extends RelativeLayout {
    private static final String TAG = "BannerAdView";

    private RelativeLayout adContainer;
    private ImageView adImage;
    ImageView closeButton;
    ImageView logoView;
    private CountDownHelper refreshTimer;
    LinearLayout contentLayout;
    /**
     * These two flags gate requestAd: the platform banner is requested only while adRequested is
     * false, and the stream ad shown only while adShown is false.
     */
    boolean adRequested = false;
    boolean adShown = false;
    FeedAd adData;

    private int adWidth;
    private int adHeight;

    private Handler handler;

    /**
     * Once set by scheduleAd it stays true for the life of the view.
     */
    private boolean shouldShowAd = false;

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.banner_ad_view, this);
        initViews(context, attrs);
    }

    /*
     * 设置广告关闭按钮的可见性
     */
    final void setAdCloseVis(boolean vis) {
        if (closeButton == null) {
            return;
        }
        if (vis && AdManager.getInstance().isBannerAdClosed()) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    public void setAdPanelVis(boolean vis) {
        if (vis) {
            setVisibility(View.VISIBLE);
            startTimer();
        } else {
            // INVISIBLE keeps the strip's space; pending delayed requests are dropped along with
            // the timer, so hiding before the delay ends cancels the request.
            setVisibility(View.INVISIBLE);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            stopTimer();
        }
    }

    final void showStreamAd() {
        if (adImage == null) {
            return;
        }
        adData = AdManager.getInstance().getBannerStreamAd();
        // With no ad or an empty image URL both image and logo are hidden.
        if (adData == null || StringUtils2.isEmpty(adData.getImageUrl())) {
            logoView.setVisibility(View.GONE);
            adImage.setVisibility(View.GONE);
        } else {
            adImage.setVisibility(VISIBLE);

            ImageLoaderUtils.displayWithListener(adData.getImageUrl(), adImage, new BannerImageLoadListener(this));
            contentLayout.setOnClickListener(new BannerClickListener(this));
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(contentLayout);

            // The content layout gets a click listener and is registered as the only click view.
            adData.registerClickViews(contentLayout, clickViewList);
        }
    }

    private void startTimer() {
        // One CountDownHelper is reused; each start restarts it with 30 000 ms for both arguments.
        if (refreshTimer == null) {
            refreshTimer = new CountDownHelper(new BannerCountDownListener(this));
        }
        refreshTimer.start(30 * 1000, 30 * 1000);
    }

    private void requestAd(final Activity activity) {
        // A null activity ends the attempt.
        if (activity == null)
            return;

        if (!adRequested) {
            AdManager.getInstance().showBannerAdInGroup(activity, adContainer, adWidth, adHeight, new BannerAdEventListener(this));
        }

        if (!adShown) {
            showStreamAd();
        }
    }

    public void resumeRefresh() {
        // Only restarts the timer when the strip is visible, so a hidden panel stays paused.
        if (getVisibility() == VISIBLE) {
            startTimer();
        }
    }

    private void initViews(Context context, AttributeSet attrs) {
        adContainer = findViewById(R.id.ad_banner_layout);
        contentLayout = findViewById(R.id.ll_stream_content);
        adImage = findViewById(R.id.stream_ad_img);
        closeButton = findViewById(R.id.ad_close);
        logoView = findViewById(R.id.ad_logo_iv);

        closeButton.setOnClickListener(new BannerCloseClickListener(this));

        // Width is half of AppConfig.HEIGHT with a floor of 200, height is width/20*3 in integer
        // steps: HEIGHT 1920 gives 960x144, HEIGHT 300 gives 200x30; the image is a quarter of
        // that width.
        adWidth = (int) (AppConfig.HEIGHT * 0.5) > 200 ? (int) (AppConfig.HEIGHT * 0.5) : 200;
        adHeight = adWidth / 20 * 3;

        ViewGroup.LayoutParams lp = adImage.getLayoutParams();
        lp.width = adWidth / 4;
        lp.height = adHeight;
        adImage.setLayoutParams(lp);

    }

    public void stopTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    public void scheduleAd(final Activity activity) {
        if (!AdShowController.getInstance().shouldShowAd()) {
            return;
        }
        // Reached only when AdShowController allows ads, so a refusal leaves the flag untouched.
        if (AppPrefs.getLaunchCount() >= AdManager.getInstance().getBannerAdStartLaunch()) {
            shouldShowAd = true;
        }
        if (shouldShowAd) {
            // A negative start time is treated as 0; the delay is in seconds, so 5 posts the
            // request 5000 ms later.
            int startTime = AdManager.getInstance().getBannerAdStartTime() > 0 ? AdManager.getInstance().getBannerAdStartTime() : 0;
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestAd(activity);
                }
            }, startTime * 1000);
        }
    }

    public void release() {
        // Both fields are nulled so a later startTimer or scheduleAd builds fresh ones.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
