// Stand-in for Pangle's reward video ad screen com.bytedance.sdk.openadsdk.activity.
// TTRewardVideoActivity (not served by any registry).
package com.bytedance.sdk.openadsdk.activity;

public class TTRewardVideoActivity extends PlaceholderVideoActivity {
}
