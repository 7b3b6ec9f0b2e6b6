/*
 * Turns a tap on a list-header ad into an attempt to get the advertised app. The header ad type
 * picks a market address and a download address from the AdManager singleton, plus a fixed package
 * name and analytics event id. The app market is tried first. A direct download starts only if
 * that fails, and it passes along the jump URL given at construction.
 */
package com.melnodex.oldboy.ad.view;

import android.text.TextUtils;
import android.view.View;

import com.melnodex.oldboy.ad.AdDownloadHelper;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.utils.AnalyticsHelper;

final class ListHeadAdClickListener implements View.OnClickListener {
    final ListHeadAd headAd;
    final ListHeadAd.HeaderAdType adType;
    final String jumpUrl;

    ListHeadAdClickListener(ListHeadAd headAd, ListHeadAd.HeaderAdType adType, String jumpUrl) {
        this.headAd = headAd;
        this.adType = adType;
        this.jumpUrl = jumpUrl;
    }

    @Override
    public void onClick(View view) {
        String downUrl = "";
        String pkName = "";
        String eventId = "";
        String marketUrl = "";

        // Each case fills all four values together. A type without a case leaves eventId empty,
        // and the check below uses that to return early.
        switch (adType) {
            case OLDBOY_AD:
                marketUrl = AdManager.getInstance().getOldboyAdMarketAll();
                downUrl = AdManager.getInstance().getOldboyAdDownUrl();
                pkName = "com.melnodex.oldboy";
                eventId = "EVENT_ALBUM_HEAD_OLDBOY_DOWN";
                break;
            case KID_AD:
                marketUrl = AdManager.getInstance().getKidAdMarketAll();
                downUrl = AdManager.getInstance().getKidAdDownUrl();
                pkName = "com.melnodex.child.story";
                eventId = "EVENT_ERGE_ALBUM_SONG_DOWN";
                break;
            case CARTOON_AD:
                marketUrl = AdManager.getInstance().getCartoonAdMarketAll();
                downUrl = AdManager.getInstance().getCartoonAdDownUrl();
                pkName = "com.melnodex.duoduocartoon";
                eventId = "EVENT_ERGE_ALBUM_CARTOON_DOWN";
                break;
            case TAIJI_AD:
                marketUrl = AdManager.getInstance().getTaijiAdMarketAll();
                downUrl = AdManager.getInstance().getTaijiAdDownUrl();
                pkName = "com.melnodex.taiji";
                eventId = "EVENT_ALBUM_HEAD_TAIJI_DOWN";
                break;
            case OPERA_AD:
                marketUrl = AdManager.getInstance().getOperaAdMarketAll();
                downUrl = AdManager.getInstance().getOperaAdDownUrl();
                pkName = "com.melnodex.opera";
                eventId = "EVENT_ALBUM_HEAD_OPERA_DOWN";
                break;
            default:
                break;
        }

        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        // openMarket reports whether the market could be opened. Success records the package name
        // as the channel and failure falls back to downloadApp, so exactly one of the two runs per
        // tap.
        boolean ok = AdDownloadHelper.openMarket(pkName, marketUrl, eventId);
        if (ok) {
            AnalyticsHelper.saveChannel(pkName);
        }
        if (!ok) {
            // The download starts against MainActivity.getInstance(), not the tapped view's
            // context.
            AdDownloadHelper.downloadApp(MainActivity.getInstance(), downUrl, pkName, jumpUrl, eventId);
        }
    }
}
