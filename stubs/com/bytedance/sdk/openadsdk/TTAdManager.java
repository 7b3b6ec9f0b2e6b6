// Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTAdManager (not served by any registry).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new PlaceholderAdNative(context.getApplicationContext());
    }
}
