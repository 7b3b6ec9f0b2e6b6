/*
 * Runs polling jobs on a Handler that patch the ad SDK's full-screen and reward video activities
 * while they are in the foreground. Each message kind checks the current activity once, and if the
 * views it needs are missing it reposts itself one second later. A job ends by returning without
 * reposting, usually after removing its pending copies. The jobs share state kept on the video ad
 * view: the injected countdown overlay, skipTv, skipTimeTv, isLoading, adIndex and adConfigId. The
 * countdown job and the close job therefore depend on each other through that overlay reference.
 */
package com.melnodex.oldboy.ad.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity;
import com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity;
import com.melnodex.common.util.DensityUtil;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.listener.AdEventListener;
import com.melnodex.oldboy.media.playback.PlaybackManager;

class AdTimerHandler extends Handler {
    /**
     * Owner view whose fields carry the polling state. A Handler made with the no-argument
     * constructor binds to the looper of the thread that creates it.
     */
    final VideoAdView adView;

    AdTimerHandler(VideoAdView videoAdView) {
        adView = videoAdView;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1001:
                // poll until the ad cover layout shows up, then hide the ad
                if (adView.adData != null && adView.adData.getAdView().findViewById(R.id.tt_video_ad_cover_center_layout) != null) {
                    adView.hideAd();
                } else {
                    // The loop ends only by hiding the ad, so it keeps posting every second while
                    // the cover layout is absent.
                    adView.handler.sendEmptyMessageDelayed(1001, 1000);
                }
                break;
            case 1002:
                // add the logo and the "up next" title to the full screen ad activity
                Activity activity1 = App.getInstance().getCurrentActivity();
                // Only the SDK's full-screen and reward video activities are decorated; any other
                // foreground activity just reschedules the check.
                if (activity1 instanceof TTFullScreenVideoActivity || activity1 instanceof TTRewardVideoActivity) {
                    ViewGroup viewGroup = activity1.findViewById(android.R.id.content);
                    if (viewGroup != null) {
                        RelativeLayout ttRootView = viewGroup.findViewById(R.id.tt_root_view);
                        View userNameView = viewGroup.findViewById(R.id.tt_reward_ad_countdown);
                        // Both views must be present before anything is added, and the SDK
                        // countdown view serves here only as a sign that the ad layout is in
                        // place.
                        if (ttRootView != null && userNameView != null) {
                            RelativeLayout.LayoutParams layoutParams;
                            ImageView logoView = new ImageView(activity1);
                            // The logo is added first because addView gives it RelativeLayout
                            // params, which the cast on the next line depends on.
                            ttRootView.addView(logoView);
                            RelativeLayout.LayoutParams laparams = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
                            laparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            logoView.setLayoutParams(laparams);
                            logoView.setImageResource(R.drawable.toutiao_ad_logo_1);
                            // Padding rather than a margin lifts the logo 95dp above the bottom
                            // edge and 10dp from the left.
                            logoView.setPadding((int) DensityUtil.dpToPx(10), 0, 0, (int) DensityUtil.dpToPx(95));
                            TextView textView1 = new TextView(activity1);
                            ttRootView.addView(textView1);
                            textView1.setTextSize(18);
                            textView1.setTextColor(App.getInstance().getResources().getColor(R.color.white));
                            // This cast is valid for the same reason as the logo's: the view
                            // already sits in the RelativeLayout.
                            layoutParams = (RelativeLayout.LayoutParams) textView1.getLayoutParams();
                            layoutParams.leftMargin = (int) DensityUtil.dpToPx(110);
                            layoutParams.topMargin = (int) DensityUtil.dpToPx(15);
                            textView1.setMaxWidth((int) DensityUtil.dpToPx(280));
                            textView1.setMaxLines(1);
                            textView1.setEllipsize(TextUtils.TruncateAt.END);
                            textView1.setLayoutParams(layoutParams);
                            textView1.setBackgroundResource(R.drawable.video_ad_title_bg);
                            textView1.setPadding((int) DensityUtil.dpToPx(10), (int) DensityUtil.dpToPx(5), (int) DensityUtil.dpToPx(10), (int) DensityUtil.dpToPx(5));
                            // The title is read from the current video controller, so the label
                            // names the video set to play after the ad.
                            textView1.setText(PlaybackManager.getVideoController().getTitle());
                            TextView textView = new TextView(activity1);
                            // This label goes into the content FrameLayout rather than the ad
                            // root, so it gets fresh FrameLayout params; -2 is WRAP_CONTENT.
                            viewGroup.addView(textView);
                            textView.setTextSize(18);
                            textView.setTextColor(App.getInstance().getResources().getColor(R.color.white));
                            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(-2, -2);
                            layoutParams1.leftMargin = (int) DensityUtil.dpToPx(15);
                            layoutParams1.topMargin = (int) DensityUtil.dpToPx(15);
                            textView.setEllipsize(TextUtils.TruncateAt.END);
                            textView.setLayoutParams(layoutParams1);
                            textView.setBackgroundResource(R.drawable.black_bg);
                            textView.setPadding((int) DensityUtil.dpToPx(10), (int) DensityUtil.dpToPx(5), 0, (int) DensityUtil.dpToPx(5));
                            textView.setText("即将播放：");
                            // Removing the pending copies and returning skips the reschedule
                            // below, so this loop adds the decoration once.
                            adView.handler.removeMessages(1002);
                            return;
                        }
                    }
                }
                adView.handler.sendEmptyMessageDelayed(1002, 1000);
                break;
            case 1003:
                // mirror the SDK countdown and show the skip button once allowed
                Activity activity2 = App.getInstance().getCurrentActivity();
                if (activity2 instanceof TTFullScreenVideoActivity || activity2 instanceof TTRewardVideoActivity) {
                    ViewGroup viewGroup = activity2.findViewById(android.R.id.content);
                    if (viewGroup != null) {
                        // The SDK countdown text is parsed with Integer.parseInt on the first
                        // read, so it must then hold a plain integer or the parse throws.
                        TextView countdownTv = viewGroup.findViewById(R.id.tt_reward_ad_countdown);
                        if (countdownTv != null && countdownTv.getVisibility() == View.VISIBLE) {
                            // The overlay is inflated once and then reused. The close job sets
                            // this reference back to null, so the next ad inflates a new overlay.
                            if (adView.adView == null) {
                                LayoutInflater inflater = (LayoutInflater) adView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                // Inflating with a null parent yields no layout params, which is
                                // why FrameLayout params are set explicitly afterwards.
                                adView.adView = inflater.inflate(R.layout.count_down_view, null);
                                viewGroup.addView(adView.adView);
                                adView.skipTv = adView.adView.findViewById(R.id.tv_skip);
                                adView.skipTimeTv = adView.adView.findViewById(R.id.tv_count_down);
                                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams2.rightMargin = (int) DensityUtil.dpToPx(15);
                                layoutParams2.topMargin = (int) DensityUtil.dpToPx(15);
                                layoutParams2.gravity = Gravity.RIGHT;
                                adView.adView.setLayoutParams(layoutParams2);
                            }
                            adView.skipTimeTv.setText(countdownTv.getText() + "秒");
                            // isLoading latches after the first read, so the ad length is compared
                            // with adConfigId only once. Example: with adConfigId 5 and a 3-second
                            // ad, skip is made invisible and given the text 跳过. Every later tick
                            // then hits the check below and only refreshes the mirrored seconds.
                            if (countdownTv.getText().toString() != null && !adView.isLoading) {
                                int countdown = Integer.parseInt(countdownTv.getText().toString());
                                if (adView.adConfigId > countdown) {
                                    adView.skipTv.setVisibility(View.INVISIBLE);
                                    adView.skipTv.setText("跳过");
                                }
                                adView.isLoading = true;
                            }
                            // Once the label reads 跳过, whether because the ad is shorter than the
                            // wait or because the wait has passed, each tick just reposts.
                            if ("跳过".equals(adView.skipTv.getText())) {
                                adView.handler.sendEmptyMessageDelayed(1003, 1000);
                                return;
                            }
                            // adIndex counts the ticks that show a visible countdown. With
                            // adConfigId 5, adIndex 0 to 4 shows 5, 4, 3, 2 and 1 seconds
                            // remaining. At adIndex 5 the label becomes a skip button whose clicks
                            // go to the video ad view.
                            if (adView.adIndex < adView.adConfigId) {
                                adView.skipTv.setText("还剩 " + (adView.adConfigId - adView.adIndex) + " 秒可跳过");
                            } else {
                                adView.shrinkTextView(adView.skipTv);
                                adView.skipTv.setTextColor(adView.getResources().getColor(R.color.white));
                                adView.skipTv.setBackgroundResource(R.drawable.video_ad_skip_bg);
                                adView.skipTv.setText("跳过");
                                adView.skipTv.setOnClickListener(adView);
                            }
                            if (adView.adIndex >= adView.adConfigId) {
                                adView.handler.sendEmptyMessageDelayed(1003, 1000);
                                // Resetting adIndex lets the next ad start its wait from zero,
                                // while this ad's later ticks stop at the 跳过 check.
                                adView.adIndex = 0;
                                return;
                            }
                            adView.adIndex++;
                        }
                    }
                }
                adView.handler.sendEmptyMessageDelayed(1003, 1000);
                break;
            case 1004:
                // close the ad activity as soon as the SDK close button is visible
                Activity activity = App.getInstance().getCurrentActivity();
                if (activity instanceof TTFullScreenVideoActivity || activity instanceof TTRewardVideoActivity) {
                    ViewGroup viewGroup = activity.findViewById(android.R.id.content);
                    if (viewGroup != null) {
                        View closeView = viewGroup.findViewById(R.id.tt_video_ad_close);
                        if (closeView != null && closeView.getVisibility() == View.VISIBLE) {
                            // The ad activity is closed as soon as the SDK close button shows,
                            // without waiting for a tap. The registered ad event listener is then
                            // told the ad was dismissed.
                            activity.finish();
                            adView.handler.removeMessages(1004);
                            AdEventListener listener = adView.adEventListener;
                            if (listener != null) {
                                listener.onAdDismissed();
                            }
                            adView.adView = null;
                            return;
                        }
                    }
                }
                adView.handler.sendEmptyMessageDelayed(1004, 1000);
                break;
        }
    }
}
