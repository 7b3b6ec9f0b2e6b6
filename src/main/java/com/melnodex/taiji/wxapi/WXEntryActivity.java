/*
 * Extends the social SDK's WeChat callback activity only to adjust orientation when it is
 * destroyed.
 */
package com.melnodex.taiji.wxapi;

import com.melnodex.oldboy.ui.view.VideoPlayActivity;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    @Override
    protected void onDestroy() {

        if (VideoPlayActivity.Instance != null) {
            // Orientation 0 is requested only while VideoPlayActivity.Instance is set.
            setRequestedOrientation(0);
        }
        super.onDestroy();
    }
}
