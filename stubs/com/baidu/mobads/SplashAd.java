// Stand-in for Baidu mobads' splash ad com.baidu.mobads.SplashAd (not served by any registry), as the
// app links it (callbacks to its com.melnodex.mobads.baidu listener): puts a plain placeholder view
// into the container, reports it presented and dismisses it after 3 seconds; without an ad place id
// it reports a failure. Callbacks arrive on the main thread.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.mobads.baidu.ISplashAdListener;

public class SplashAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public SplashAd(Context context, final ViewGroup container, final ISplashAdListener listener, String adPlaceId,
            boolean canClick) {
        if (adPlaceId == null || adPlaceId.length() == 0) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed("ad place id is empty");
                }
            });
            return;
        }
        final TextView view = new TextView(context);
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0x5a, 0x6e, 0x8c));
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdPresent();
            }
        });
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.removeView(view);
                listener.onAdDismissed();
            }
        }, 3000);
    }
}
