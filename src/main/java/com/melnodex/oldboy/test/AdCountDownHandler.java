/*
 * Runs a per-second ad countdown for an MvPluginView and shows network-speed text. Message 1001
 * lowers the owner's mMaxRetry and shows it in both countdown labels. While the count is above
 * zero, it queues another 1001 on the owner's mHandler one second later. At zero it resets the
 * count, hides the labels, pauses playback and asks InsertAdPolicy to show an insert ad. Message
 * 101010 shows the String in obj as the current net speed.
 */
package com.melnodex.oldboy.test;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.InsertAdPolicy;
import com.melnodex.oldboy.log.DebugLog;

class AdCountDownHandler extends Handler {
    final MvPluginView owner;

    AdCountDownHandler(MvPluginView mvPluginView) {
        this.owner = mvPluginView;
    }

    @Override
    public void handleMessage(Message msg) {
        String tip;
        switch (msg.what) {
            case 1001:
                // Decrementing before display makes a count of 3 show 2, 1 and then 0, and the 0
                // tick takes the else branch.
                this.owner.mMaxRetry--;
                Spanned message = Html.fromHtml(this.owner.mActivity.getResources().getString(R.string.ad_count_down, "" + this.owner.mMaxRetry));
                this.owner.mFullAdCountDown.setText(message);
                this.owner.mSmallAdCountDown.setText(message);
                if (this.owner.mMaxRetry > 0) {
                    this.owner.mHandler.sendEmptyMessageDelayed(1001, 1000L);
                } else {
                    // The count goes back to 3 so the next countdown starts from the same value.
                    this.owner.mMaxRetry = 3;
                    this.owner.mFullAdCountDown.setVisibility(View.GONE);
                    this.owner.mSmallAdCountDown.setVisibility(View.GONE);
                    // togglePlay runs only while playing, so here it pauses rather than resumes.
                    if (this.owner.mPlayerController != null && this.owner.mPlayerController.isPlaying()) {
                        this.owner.mPlayerController.togglePlay();
                    }

                    InsertAdPolicy.getInstance().tryShowInsertAd(this.owner);
                }
                break;
            case 101010:
                // obj must hold a String, or this cast throws.
                tip = (String) msg.obj;
                this.owner.mNetSpeedText.setText("当前网速：" + tip);
                DebugLog.warning("DuoMvPluginTest", "current net speed  = " + tip);
                break;
        }

    }
}
