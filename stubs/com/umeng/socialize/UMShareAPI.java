// Stand-in for Umeng share's entry point com.umeng.socialize.UMShareAPI (not served by any
// registry). Sign-in asks no platform: it answers at once with a fixed local identity per platform,
// so that the app goes on to log in at its own server.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** The action code Umeng passes to UMAuthListener for a user-info request. */
    private static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> data = new HashMap<>();
        data.put("uid", "local_" + platform.getName());
        data.put("name", "local " + platform.getName());
        data.put("iconurl", "");
        listener.onComplete(platform, ACTION_GET_PROFILE, data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
