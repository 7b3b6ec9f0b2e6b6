// Stand-in for the video platform SDK's com.youku.cloud.base.AdApi, the platform's ad service (not
// served): answers every request on the main thread with one placeholder image ad, a solid-colour
// PNG it writes into the cache folder.
package com.youku.cloud.base;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.youku.cloud.module.AdConfig;
import com.youku.cloud.module.AdConfigList;
import com.youku.cloud.utils.ContextUtils;
import com.youku.cloud.utils.http.async.HttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AdApi {
    public static void requestAd(Map<String, String> adParams, String vid, int streamType, boolean fullScreen,
                                 int adType, final HttpResponseHandler handler) {
        handler.onStart();
        AdConfig ad = new AdConfig();
        ad.RST = "img";
        try {
            ad.RS = placeholderImage();
        } catch (IOException e) {
            handler.onFailure(0, null, null, e);
            return;
        }
        AdConfigList list = new AdConfigList();
        list.VAL = Collections.singletonList(ad);
        final String json = JSON.toJSONString(list);
        new Handler(Looper.getMainLooper()).post(() -> handler.onSuccess(200, new HashMap<>(), json));
    }

    private static String placeholderImage() throws IOException {
        File file = new File(ContextUtils.getContext().getCacheDir(), "ycloud_pause_ad.png");
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFFFFA000);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return Uri.fromFile(file).toString();
    }
}
