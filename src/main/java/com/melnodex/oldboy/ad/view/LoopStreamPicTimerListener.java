/*
 * Runs on each countdown tick for LoopStreamPicAdView. Every loopInterval seconds it advances the
 * loop, and on each tick it updates the countdown text and manages the skip label until skipping
 * unlocks.
 */
package com.melnodex.oldboy.ad.view;

import com.melnodex.base.utils.CountDownHelper;
import com.melnodex.oldboy.R;

import java.util.Locale;

final class LoopStreamPicTimerListener implements CountDownHelper.CountDownListener {
    final LoopStreamPicAdView loopView;

    LoopStreamPicTimerListener(LoopStreamPicAdView loopView) {
        this.loopView = loopView;
    }

    @Override
    public void onTick() {
        // With loopCount 4 and loopInterval 5, remainingSeconds 20, 15, 10 and 5 fetch a picture.
        // At 0 only shownCount grows, and at -1 (where -1 % 5 is -1 in Java) the view is
        // dismissed.
        if (loopView.remainingSeconds % loopView.loopInterval == 0) {
            if (loopView.shownCount < loopView.loopCount) {
                loopView.showNextAd();
            }
            loopView.shownCount++;
        }

        if (loopView.remainingSeconds == -1) {
            loopView.dismiss();
        } else {
            loopView.countDownView.setText(String.format(Locale.getDefault(), "%d秒", loopView.remainingSeconds));

            // When the skip delay covers the whole loop, skipping is enabled on the first tick,
            // and skipShown stops this from repeating.
            if (loopView.skipDelay >= loopView.totalSeconds && !loopView.skipShown) {
                loopView.skipView.setText("跳过");
                loopView.animateSkipWidth(loopView.skipView);
                loopView.skipView.setTextColor(loopView.getResources().getColor(R.color.white));
                loopView.skipView.setBackgroundResource(R.drawable.video_ad_skip_bg);
                loopView.skipView.setOnClickListener(loopView);
                loopView.skipShown = true;
            }

            // Once the label shows the skip text, later ticks only count down, and elapsedSeconds
            // stops advancing.
            if ("跳过".equals(loopView.skipView.getText().toString())) {
                loopView.remainingSeconds--;
                return;
            }

            // For example, skipDelay 3 shows 3, 2 and 1 seconds left on the first three ticks and
            // unlocks skipping on the fourth.
            if (loopView.elapsedSeconds < loopView.skipDelay) {
                loopView.skipView.setText(String.format(Locale.getDefault(), "还剩%d秒可跳过", loopView.skipDelay - loopView.elapsedSeconds));
            } else {
                loopView.skipView.setText("跳过");
                loopView.animateSkipWidth(loopView.skipView);
                loopView.skipView.setTextColor(loopView.getResources().getColor(R.color.white));
                loopView.skipView.setBackgroundResource(R.drawable.video_ad_skip_bg);
                loopView.skipView.setOnClickListener(loopView);
            }
        }

        loopView.remainingSeconds--;
        loopView.elapsedSeconds++;
    }
}
