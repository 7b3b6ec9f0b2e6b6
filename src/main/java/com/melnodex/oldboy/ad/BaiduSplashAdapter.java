/*
 * Passes each Baidu splash callback on to the app's AdEventListener with the same arguments, and
 * does nothing when no listener was given.
 */
package com.melnodex.oldboy.ad;

import com.melnodex.mobads.baidu.ISplashAdListener;
import com.melnodex.oldboy.ad.listener.AdEventListener;

class BaiduSplashAdapter implements ISplashAdListener {
        final BaiduAdProvider adManager;
        final AdEventListener listener;

        BaiduSplashAdapter(BaiduAdProvider adManager, AdEventListener listener) {
            this.adManager = adManager;
            this.listener = listener;
        }

        @Override
        public void onAdClick() {
            // Each callback checks the listener itself, so a null listener drops every event
            // instead of throwing.
            if(listener!=null){
                listener.onAdClick();
            }
        }

        @Override
        public void onAdDismissed() {
            if(listener!=null){
                listener.onAdDismissed();
            }
        }

        @Override
        public void onAdFailed(String reason) {
            // The reason string is passed on exactly as the SDK supplies it.
            if(listener!=null){
                listener.onAdFailed(reason);
            }
        }

        @Override
        public void onAdPresent() {
            if(listener!=null){
                listener.onAdPresent();
            }
        }
    }
