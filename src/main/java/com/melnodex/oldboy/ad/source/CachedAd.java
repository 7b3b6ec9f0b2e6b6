/*
 * Holds a full-screen or reward video ad with its platform code and the time it was stored, and
 * reports whether it is still fresh enough to show.
 */
package com.melnodex.oldboy.ad.source;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class CachedAd {
	private String platform;
	private TTFullScreenVideoAd fullScreenAd;
	private TTRewardVideoAd rewardAd;
	private long timestamp;

	public CachedAd(TTFullScreenVideoAd fullScreenAd, String platform) {
		this.fullScreenAd = fullScreenAd;
		this.platform = platform;
		timestamp = System.currentTimeMillis();
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public TTFullScreenVideoAd getFullScreenAd() {
		return fullScreenAd;
	}

	/**
	 * Lifetime is 60 minutes for "tt" and 30 minutes otherwise; a "tt" ad stored 45 minutes ago is
	 * valid, a "bd" one is not. A null platform throws NullPointerException in the switch.
	 */
	public boolean isValid() {
		int valid_time;
        switch (platform) {
            case "bd":
                valid_time = 30 * 60 * 1000;
                break;
            case "tt":
                valid_time = 60 * 60 * 1000;
                break;
            default:
                valid_time = 30 * 60 * 1000;
                break;
        }
		return (System.currentTimeMillis() - timestamp) < valid_time;
	}

	public void refreshTimestamp() {
		// Restarts the lifetime from now.
		this.timestamp = System.currentTimeMillis();
	}

	public void setFullScreenAd(TTFullScreenVideoAd fullScreenAd) {
		this.fullScreenAd = fullScreenAd;
	}

	public void setRewardAd(TTRewardVideoAd rewardAd) {
		this.rewardAd = rewardAd;
	}

	public TTRewardVideoAd getRewardAd() {
		return rewardAd;
	}


	public CachedAd(TTRewardVideoAd rewardAd, String platform) {
		this.rewardAd = rewardAd;
		this.platform = platform;
		timestamp = System.currentTimeMillis();
	}
}
