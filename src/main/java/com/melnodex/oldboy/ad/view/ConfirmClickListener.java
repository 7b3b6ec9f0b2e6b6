package com.melnodex.oldboy.ad.view;

import android.content.DialogInterface;

/**
 * Dialog click listener that, for whatever button it is attached to, asks the video ad view to
 * launch the promoted app.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final VideoAdView adView;

    ConfirmClickListener(VideoAdView videoAdView) {
        adView = videoAdView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        adView.launchPromoteApp();
    }
}
