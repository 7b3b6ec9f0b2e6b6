/*
 * Runs a once-per-second ad countdown for a VideoPlayController. Each message 100001 lowers the
 * shared adCountDown, shows it in both the full and small labels, and reposts itself through
 * controller.handler until the count reaches zero. At zero it restores the count, hides both
 * labels, pauses playback if it is running and asks InsertAdPolicy to try an interstitial ad.
 */
package com.melnodex.oldboy.video.controller;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.InsertAdPolicy;

class AdCountdownHandler extends Handler {
    final VideoPlayController controller;
    AdCountdownHandler(VideoPlayController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100001) {
            // The count drops before it is shown, so from 10 the first tick shows 9 and the tenth
            // tick shows 0 and ends the run.
            controller.adCountDown--;
            Spanned spanned = Html.fromHtml(controller.activity.getResources().getString(R.string.ad_count_down,controller.adCountDown + ""));
            controller.fullAdCountDown.setText(spanned);
            controller.smallAdCountDown.setText(spanned);
            if (controller.adCountDown > 0) {
                controller.handler.sendEmptyMessageDelayed(100001, 1000);
            } else {
                // HideAnimatorListener reads 10 and 0 as no countdown in progress, so this reset
                // marks the countdown idle.
                controller.adCountDown = 10;
                controller.fullAdCountDown.setVisibility(View.GONE);
                controller.smallAdCountDown.setVisibility(View.GONE);
                if (controller.playController != null) {
                    if (controller.playController.isPlaying()) {
                        controller.playController.togglePlay();
                    }
                }
                //显示插屏广告
                InsertAdPolicy.getInstance().tryShowInsertAd(controller);
            }
        }
    }
}
