/*
 * Passes a reward video's SDK callbacks on to an AdEventListener and records show and completion
 * analytics through the manager. Close and completion dismiss through notifyDismissed, which
 * reports dismissal at most once per instance. Completion also finishes the current activity when
 * it is the SDK's reward video activity. Reward verification, bar clicks and skips are only
 * logged, and no reward details reach the listener.
 */
package com.melnodex.oldboy.ad;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.ad.listener.AdEventListener;
import com.melnodex.oldboy.log.DebugLog;

class RewardVideoInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
        final ChuanShanJiaAdManager adManager;
        final AdEventListener mListener;
        /**
         * Set on the first dismissal so that completion and close together produce a single
         * onAdDismissed.
         */
        private boolean mDismissed;

        RewardVideoInteractionListener(ChuanShanJiaAdManager adManager, AdEventListener listener) {
            this.adManager = adManager;
            mListener = listener;
        }

        private void notifyDismissed() {
            if (mListener != null && !mDismissed) {
                mDismissed = true;
                mListener.onAdDismissed();
            }
        }

        @Override
        public void onAdShow() {
            DebugLog.debug("ChuanShanJiaAdUtil", "rewardVideoAd show");

            adManager.sendAdEvent("show_ad", "激励视频");
            if (mListener != null) {
                mListener.onAdPresent();
            }
        }

        @Override
        public void onAdVideoBarClick() {
            DebugLog.debug("ChuanShanJiaAdUtil", "rewardVideoAd bar click");
        }

        @Override
        public void onAdClose() {
            DebugLog.debug("ChuanShanJiaAdUtil", "rewardVideoAd close");
            notifyDismissed();
        }

        //视频播放完成回调
        @Override
        public void onVideoComplete() {
        	adManager.sendAdEvent("ad_play_complete", "激励视频");
            DebugLog.debug("ChuanShanJiaAdUtil", "rewardVideoAd complete");
            DebugLog.debug("ChuanShanJiaAdUtil", "rewardVideoAd onVideoComplete--" + App.getInstance().getCurrentActivity().toString());
            // Only the SDK's reward activity is finished, so any other screen in front is left
            // open.
            if (App.getInstance().getCurrentActivity() instanceof TTRewardVideoActivity) {
                App.getInstance().getCurrentActivity().finish();
            }
            notifyDismissed();
        }

        @Override
        public void onVideoError() {
            DebugLog.debug("ChuanShanJiaAdUtil", "rewardVideoAd error");
            // This calls onAdDismissed directly instead of through notifyDismissed, so mDismissed
            // is neither checked nor set on this path.
            if (mListener != null) {
                mListener.onAdDismissed();
            }
        }

        //获得奖励的回调，只记录日志
        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
            // Only logs the verify flag, amount and name; the listener is not told the reward was
            // earned.
            DebugLog.debug("ChuanShanJiaAdUtil", "verify:" + rewardVerify + " amount:" + rewardAmount +
                    " name:" + rewardName);
        }

        public void onSkippedVideo() {
            DebugLog.debug("ChuanShanJiaAdUtil", "rewardVideoAd has onSkippedVideo");
        }
    }
