// Stand-in for Pangle's full-screen video ad screen com.bytedance.sdk.openadsdk.activity.
// TTFullScreenVideoActivity (not served by any registry).
package com.bytedance.sdk.openadsdk.activity;

public class TTFullScreenVideoActivity extends PlaceholderVideoActivity {
}
