package com.melnodex.duonewslib.ad;

import com.melnodex.duonewslib.DuoNewsLib;

public class AdManager {

    private AdManager() {
    }

    /**
     * The host's next news ad, or null without a host or ad.
     */
    public static AdItem getAd() {
        AppProxy proxy = DuoNewsLib.getInstance().getAppProxy();
        return proxy == null ? null : proxy.getAdData();
    }
}
