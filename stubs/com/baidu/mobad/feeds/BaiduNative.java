// Stand-in for Baidu mobads' native ad loader com.baidu.mobad.feeds.BaiduNative (not served by any
// registry), as the app links it: results go to the app's com.melnodex.mobads.baidu listener. It
// serves plain placeholder ads with no network (a title, a description and the app's drawable
// "ad_placeholder"); a request without an ad place id fails. Results arrive on the main thread.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.melnodex.mobads.baidu.IBaiduNativeNetworkListener;
import com.melnodex.mobads.baidu.INativeErrorCode;
import com.melnodex.mobads.baidu.INativeResponse;

import java.util.ArrayList;
import java.util.List;

public class BaiduNative {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final String adPlaceId;
    private final IBaiduNativeNetworkListener listener;

    public BaiduNative(Context context, String adPlaceId, IBaiduNativeNetworkListener listener) {
        this.context = context.getApplicationContext();
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    /**
     * The app sid is dropped here, unlike the Baidu SDK, which registers it for its later ad
     * requests.
     */
    public static void setAppSid(Context context, String appSid) {
    }

    public void makeRequest() {
        makeRequest(null);
    }

    /**
     * The parameters are ignored and no network request is made, whereas the Baidu SDK fetches
     * real ads from its servers.
     */
    public void makeRequest(RequestParameters parameters) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (adPlaceId == null || adPlaceId.length() == 0) {
                    listener.onNativeFail(new INativeErrorCode() {
                        @Override
                        public int getErrorCode() {
                            return 1;
                        }
                    });
                    return;
                }
                String url = "drawable://" + context.getResources().getIdentifier("ad_placeholder", "drawable", context.getPackageName());
                List<INativeResponse> ads = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    ads.add(new PlaceholderResponse("广告 " + (i + 1), "占位广告，仅作展示", url));
                }
                listener.onNativeLoad(ads);
            }
        });
    }

    static final class PlaceholderResponse implements INativeResponse {
        private final String title;
        private final String desc;
        private final String imageUrl;

        PlaceholderResponse(String title, String desc, String imageUrl) {
            this.title = title;
            this.desc = desc;
            this.imageUrl = imageUrl;
        }

        @Override
        public boolean isAdAvailable(Context context) {
            return true;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getDesc() {
            return desc;
        }

        @Override
        public String getImageUrl() {
            return imageUrl;
        }

        @Override
        public boolean isDownloadApp() {
            return false;
        }

        @Override
        public void recordImpression(View view) {
        }

        @Override
        public void handleClick(View view) {
        }
    }
}
