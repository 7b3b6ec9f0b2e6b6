// Stand-in for the screen Pangle shows its full-screen and reward video ads on (not served by any
// registry): a plain view under the SDK's view ids (tt_root_view, the seconds left in
// tt_reward_ad_countdown, tt_video_ad_close shown once the 5 seconds are over).
package com.bytedance.sdk.openadsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Unlike Pangle's video screens, which play the ad's video, this stub shows only a title and a
 * countdown, then a close button.
 */
public abstract class PlaceholderVideoActivity extends Activity {

    /** What the screen reports to the ad that opened it. */
    public interface Callback {
        void onShow();

        void onComplete();

        void onClose();
    }

    private static Callback pending;

    private final Handler handler = new Handler();
    private Callback callback;
    private int secondsLeft = 5;
    private TextView countdownView;
    private View closeView;

    public static void start(Activity from, Class<? extends PlaceholderVideoActivity> screen, Callback callback) {
        pending = callback;
        from.startActivity(new Intent(from, screen));
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getPackageName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = pending;
        pending = null;

        RelativeLayout root = new RelativeLayout(this);
        root.setId(id("tt_root_view"));
        root.setBackgroundColor(Color.rgb(0x5a, 0x6e, 0x8c));
        TextView title = new TextView(this);
        title.setText("广告");
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        root.addView(title, new RelativeLayout.LayoutParams(-1, -1));

        countdownView = new TextView(this);
        countdownView.setId(id("tt_reward_ad_countdown"));
        countdownView.setTextColor(Color.WHITE);
        countdownView.setText(String.valueOf(secondsLeft));
        RelativeLayout.LayoutParams countdownParams = new RelativeLayout.LayoutParams(-2, -2);
        countdownParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        root.addView(countdownView, countdownParams);

        TextView close = new TextView(this);
        close.setId(id("tt_video_ad_close"));
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setVisibility(View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClose();
                }
                finish();
            }
        });
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(-2, -2);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        root.addView(close, closeParams);
        closeView = close;

        setContentView(root);
        if (callback != null) {
            callback.onShow();
        }
        // No video plays here: the tick counts down from 5 once a second and reports onComplete at
        // zero.
        handler.postDelayed(tick, 1000);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            countdownView.setText(String.valueOf(secondsLeft));
            if (secondsLeft > 0) {
                handler.postDelayed(this, 1000);
                return;
            }
            countdownView.setVisibility(View.GONE);
            closeView.setVisibility(View.VISIBLE);
            if (callback != null) {
                callback.onComplete();
            }
        }
    };

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
