// Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTDrawFeedAd (not served by any registry).
package com.bytedance.sdk.openadsdk;

public interface TTDrawFeedAd extends TTFeedAd {
}
