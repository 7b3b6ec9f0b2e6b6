/*
 * Removes the list-header ad when its close control is tapped, by delegating to the header ad's
 * removeAd.
 */
package com.melnodex.oldboy.ad.view;

import android.view.View;

final class ListHeadAdCloseListener implements View.OnClickListener {
    final ListHeadAd headAd;

    ListHeadAdCloseListener(ListHeadAd headAd) {
        this.headAd = headAd;
    }

    @Override
    public void onClick(View v) {
        headAd.removeAd();
    }
}
