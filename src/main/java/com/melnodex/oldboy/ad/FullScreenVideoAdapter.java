/*
 * Passes a full-screen video's playback callbacks on to an AdEventListener and logs show and
 * completion analytics through the manager. Showing an ad also calls the manager's resume to
 * restock the full-screen queue. Close, completion and skip all go through notifyDismissed;
 * completion and skip also finish the current activity when it is the SDK's full-screen video
 * activity.
 */
package com.melnodex.oldboy.ad;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.ad.listener.AdEventListener;
import com.melnodex.oldboy.log.DebugLog;

class FullScreenVideoAdapter implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener{
        final ChuanShanJiaAdManager mAdManager;
        final AdEventListener mListener;
        /**
         * Set on the first dismissal so that, for example, completion followed by close reports
         * onAdDismissed only once per instance.
         */
        private boolean mDismissed;

        FullScreenVideoAdapter(ChuanShanJiaAdManager adManager, AdEventListener listener) {
            mAdManager = adManager;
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
            mAdManager.sendAdEvent("show_ad", "全屏视频");
            if (mListener != null) {
                mListener.onAdPresent();
            }
            // Restocking at show time lets replacement ads load while this one plays, if fewer
            // than two are queued.
            mAdManager.resume();
        }

        @Override
        public void onAdVideoBarClick() {
            //广告被点击了
        }

        @Override
        public void onAdClose() {
            notifyDismissed();
        }

        //视频播放完成回调
        @Override
        public void onVideoComplete() {
        	mAdManager.sendAdEvent("ad_play_complete", "全屏视频");
            DebugLog.debug("ChuanShanJiaAdUtil", "onVideoComplete--" + App.getInstance().getCurrentActivity().toString());
            // Only the SDK's player activity is finished, so any other screen in front is left
            // open.
            if(App.getInstance().getCurrentActivity() instanceof TTFullScreenVideoActivity){
                App.getInstance().getCurrentActivity().finish();
            }

            notifyDismissed();
        }
        
        //视频跳过回调
        @Override
        public void onSkippedVideo() {
            DebugLog.debug("ChuanShanJiaAdUtil", "onSkippedVideo--" + App.getInstance().getCurrentActivity().toString());
            if(App.getInstance().getCurrentActivity() instanceof TTFullScreenVideoActivity){
                App.getInstance().getCurrentActivity().finish();
            }
            notifyDismissed();
        }
    }
