/*
 * Receives the splash permission result: either outcome marks adReady and asks the activity to
 * start the main screen if its other conditions are met.
 */
package com.melnodex.oldboy.ui.view;

import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.utils.PermissionHelper;

import java.util.List;

class SplashPermissionCallback implements PermissionHelper.PermissionCallback {

    final SplashActivity splashActivity;

    SplashPermissionCallback(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onDenied(List<String> deniedList, boolean neverAsk) {
        // A denial with never-ask is not reported, and a partial grant is not reported as granted;
        // only a plain denial or a full grant sends an event.
        if (!neverAsk) {
            UmengInit.Ins_Analytics.sendEvent("event_splash_permission", "denied");
        }
        splashActivity.adReady = true;
        splashActivity.startMainIfReady();
    }

    @Override
    public void onGranted(List<String> grantedList, boolean isAllGranted) {
        if (isAllGranted) {
            UmengInit.Ins_Analytics.sendEvent("event_splash_permission", "granted");
        }

        splashActivity.adReady = true;
        splashActivity.startMainIfReady();
    }
}
