package com.melnodex.oldboy.ad.view;

import android.content.DialogInterface;

/**
 * Dialog click listener that holds the video ad view, but its onClick does nothing for any button
 * index.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final VideoAdView adView;

    CancelClickListener(VideoAdView videoAdView) {
        adView = videoAdView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
