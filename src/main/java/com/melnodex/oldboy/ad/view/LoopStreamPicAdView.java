/*
 * Shows a picture ad that rotates several feed ads on a countdown, with a skip label that unlocks
 * after a minimum watch time. setAdName sizes the loop before showAd starts the helper. On each
 * tick, LoopStreamPicTimerListener calls showNextAd every loopInterval seconds and updates the
 * labels. showNextAd fetches the next insert ad, loads its image through
 * LoopStreamPicImageListener and appends the ad to adItems, which taps use to find the ad on
 * screen. dismiss hides the view, notifies the listener and resets the list and counter.
 */
package com.melnodex.oldboy.ad.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.base.utils.CountDownHelper;
import com.melnodex.common.util.DensityUtil;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.ad.listener.AdEventListener;
import com.melnodex.oldboy.ad.source.FeedAd;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class LoopStreamPicAdView extends RelativeLayout implements View.OnClickListener {

    TextView countDownView;
    private TextView titleView;
    ImageView picView;
    private TextView seeMoreView;
    ImageView loadingView;
    TextView skipView;

    /**
     * Set by showAd and may be null, so every callback on it is null-checked.
     */
    private AdEventListener adListener;
    private CountDownHelper countDownHelper;

    private int adType;
    /**
     * Holds the ads shown in this loop, in display order. Index shownCount - 1 is the ad a tap
     * refers to, and dismiss empties the list.
     */
    private List<FeedAd> adItems;

    int remainingSeconds;       // 剩余时长
    int totalSeconds;           // 总时长
    int skipDelay;              // 延时启用跳过按钮

    int loopCount = 4;          // 总共轮播的次数
    int loopInterval = 5;       // 每次轮播间隔的秒数
    int shownCount = 0;         // 已经展示的次数
    int elapsedSeconds = 0;     // 已经过去的秒数
    boolean skipShown = false;  // 跳过按钮是否已显示


    /**
     * Both constructors run initViews after super returns. By then field initializers such as
     * countDownListener have run, so the CountDownHelper gets a non-null listener.
     */
    public LoopStreamPicAdView(Context context) {
        super(context);
        initViews(context);
    }

    public LoopStreamPicAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_see_more:
            case R.id.iv_loop_ad_pic:
                // shownCount also advances on ticks that fetch no ad, and dismiss resets it, so
                // this bounds check keeps the lookup inside adItems. For example, shownCount 3
                // with three ads binds adItems[2].
                if (shownCount > 0 && shownCount <= adItems.size()) {
                    FeedAd showAd = adItems.get(shownCount - 1);
                    // Ads whose platform string is "tt" are not bound on tap here; any other
                    // platform binds the whole view.
                    if (!"tt".equals(showAd.getPlatform())) {
                        showAd.bindView(LoopStreamPicAdView.this);
                    }
                }
                break;
            case R.id.tv_skip:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setAdName(int adType) {
        this.adType = adType;

        // Only types 1008 and 1009 read their loop count, interval and skip delay from AdManager.
        // Any other type keeps the defaults of 4 pictures every 5 seconds and whatever skipDelay
        // already holds (0 for a new view).
        if (this.adType == 1008) {
            loopCount = AdManager.getInstance().getLongVideoStartAdLoopStreamPicCount();
            loopInterval = AdManager.getInstance().getLongVideoStartAdPicLoopTime();
            skipDelay = AdManager.getInstance().getLongVideoStartAdMinWatchTime();
        } else if (this.adType == 1009) {
            loopCount = AdManager.getInstance().getVideoInsertAdLoopStreamPicCount();
            loopInterval = AdManager.getInstance().getVideoInsertAdPicLoopTime();
            skipDelay = AdManager.getInstance().getVideoInsertAdMinWatchTime();
        }

        // Both totals are count times interval. For example, 4 pictures at 5 seconds gives 20, so
        // pictures appear at 20, 15, 10 and 5 and the view dismisses when the count reaches -1.
        // Without this call both are 0 and the view dismisses on the second tick.
        remainingSeconds = loopCount * loopInterval;
        totalSeconds = loopCount * loopInterval;
    }

    public void showAd(AdEventListener listener) {
        adListener = listener;
        setVisibility(View.VISIBLE);
        countDownHelper.start(1000);
        if (null != adListener) {
            listener.onAdPresent();
        }
    }

    public void stopCountDown() {
        if (null != countDownHelper) {
            countDownHelper.stop();
        }
    }

    public void startCountDown() {
        if (null != countDownHelper) {
            countDownHelper.start(1000);
        }
    }

    /**
     * 隐藏广告，重置已展示次数并停止倒计时
     */
    public void dismiss() {
        // Only shownCount and adItems are reset here. setAdName recomputes remainingSeconds, while
        // elapsedSeconds and skipShown keep their values.
        setVisibility(View.GONE);
        if (null != adListener) {
            adListener.onAdDismissed();
        }
        shownCount = 0;
        adItems.clear();
        countDownHelper.stop();
    }

    /**
     * 每秒回调：切换轮播图片、更新倒计时和跳过按钮
     */
    private CountDownHelper.CountDownListener countDownListener = new LoopStreamPicTimerListener(this);

    final void showNextAd() {
        // AdManager decides which ad comes next for this adType. When no ad comes back, dismiss
        // ends the whole loop early.
        FeedAd feedAd = AdManager.getInstance().getInsertAd(adType);
        if (feedAd == null) {
            dismiss();
            return;
        }

        seeMoreView.setText(feedAd.isDownloadAd() ? "立即下载" : "查看详情");
        titleView.setText(feedAd.getAppId());

        // shownCount is still 0 for the first picture, so only later pictures get an entrance
        // animation.
        if (shownCount > 0) {
            playRandomAnimation(picView);
        }

        // The loading image stays up until LoopStreamPicImageListener sees the picture finish
        // loading.
        loadingView.setVisibility(View.VISIBLE);
        picView.setVisibility(View.GONE);

        ImageLoaderUtils.displayDefaultWithListener(feedAd.getImageUrl(), picView, new LoopStreamPicImageListener(this));

        List<View> clickViews = new ArrayList<>();
        clickViews.add(picView);
        feedAd.registerClickViews(this, clickViews);
        adItems.add(feedAd);
    }

    /**
     * 随机播放cell的动画
     */
    private void playRandomAnimation(View view) {
        // Math.random() is in [0, 1), so the index runs from 0 to 5 and the default branch is
        // never taken.
        double random = Math.random() * 6;
        int index = (int) random;

        // Each entrance lasts 300 ms and ends at the view's normal position, scale, alpha or
        // rotation. Slides start 480 dp to the left or right, or 270 dp above.
        switch (index) {
            case 0:
                scaleIn(view);
                break;
            case 1:
                slideInFromLeft(view);
                break;
            case 2:
                slideInFromTop(view);
                break;
            case 3:
                fadeIn(view);
                break;
            case 4:
                rotateIn(view);
                break;
            case 5:
                slideInFromRight(view);
                break;
            default:
                break;
        }
    }

    // 从左滑进
    private void slideInFromLeft(View view) {
        ObjectAnimator left = ObjectAnimator.ofFloat(view, "translationX", -DensityUtil.dpToPx(480), 0);
        left.setDuration(300);
        left.start();
    }

    private void slideInFromTop(View view) {
        ObjectAnimator left = ObjectAnimator.ofFloat(view, "translationY", -DensityUtil.dpToPx(270), 0);
        left.setDuration(300);
        left.start();
    }

    // 渐显
    private void fadeIn(View view) {
        ObjectAnimator alphaIn = ObjectAnimator.ofFloat(view, "alpha", 0, 1.f);
        alphaIn.setDuration(300);
        alphaIn.start();
    }

    // 放大进
    private void scaleIn(View view) {
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0, 1.f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0, 1.f);
        animSet.play(scaleY).with(scaleX);
        animSet.setDuration(300);
        animSet.start();
    }

    // 从右滑进
    private void slideInFromRight(View view) {
        ObjectAnimator right = ObjectAnimator.ofFloat(view, "translationX", DensityUtil.dpToPx(480), 0);
        right.setDuration(300);
        right.start();
    }

    // 旋转进
    private void rotateIn(View view) {
        ObjectAnimator rotateIn = ObjectAnimator.ofFloat(view, "rotation", 0, 360f);
        rotateIn.setDuration(300);
        rotateIn.start();
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.loop_stream_pic_ad_view, this);
        countDownView = (TextView) findViewById(R.id.tv_count_down);
        titleView = (TextView) findViewById(R.id.tv_loop_ad_title);
        picView = (ImageView) findViewById(R.id.iv_loop_ad_pic);
        seeMoreView = (TextView) findViewById(R.id.click_see_more);
        loadingView = (ImageView) findViewById(R.id.ad_loading_img_loop);
        skipView = (TextView) findViewById(R.id.tv_skip);

        seeMoreView.setOnClickListener(this);
        picView.setOnClickListener(this);

        adItems = new ArrayList<>();
        countDownHelper = new CountDownHelper(countDownListener);
    }

    void animateSkipWidth(TextView skipView) {
        // Shrinks the skip label from 113 to 50 over 300 ms. SkipWidthAnimatorListener turns each
        // value into a pixel width.
        ValueAnimator animator = ValueAnimator.ofInt(113, 50);
        animator.setDuration(300);
        animator.addUpdateListener(new SkipWidthAnimatorListener(this, skipView));
        animator.start();
    }
}
