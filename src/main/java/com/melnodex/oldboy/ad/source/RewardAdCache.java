/*
 * Holds a reward video ad with its platform code and store time, and reports expiry once its age
 * passes the platform lifetime.
 */
package com.melnodex.oldboy.ad.source;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardAdCache {
    private String platform;
    private TTRewardVideoAd rewardAd;
    private long timestamp;

    public RewardAdCache(TTRewardVideoAd rewardAd, String platform) {
        this.rewardAd = rewardAd;
        this.platform = platform;
        timestamp = System.currentTimeMillis();
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public boolean isExpired() {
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
        // Strictly greater: "tt" ads expire after 60 minutes, others after 30, so a 61-minute "tt"
        // ad is expired while one at exactly 60 minutes is not. A null platform throws in the
        // switch.
        return (System.currentTimeMillis() - timestamp) > valid_time;
    }

    public void refreshTimestamp() {
        this.timestamp = System.currentTimeMillis();
    }

    public void setRewardAd(TTRewardVideoAd rewardAd) {
        this.rewardAd = rewardAd;
    }

    public TTRewardVideoAd getRewardAd() {
        return rewardAd;
    }
}
