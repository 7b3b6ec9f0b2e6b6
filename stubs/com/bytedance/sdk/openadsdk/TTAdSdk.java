// Stand-in for Pangle's (TT / bytedance open ad SDK) entry point com.bytedance.sdk.openadsdk.TTAdSdk
// (not served by any registry): init records the config; the ad manager serves plain placeholder ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTAdConfig config;
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
