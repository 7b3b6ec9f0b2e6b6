/*
 * Decides, call by call, whether a feed slot should show an ad, using three pacing values copied
 * from AdManager whenever the server config changes. The single lazily created instance registers
 * itself for those config updates when it is constructed.
 */
package com.melnodex.oldboy.ad;

import com.melnodex.oldboy.utils.ServerConfig;

/*
 * 广告曝光控制类 startAfter:从第一个视频开始计算，第几个视频起 interval:曝光间隙 maxShows:最大曝光数
 */
public class AdShowController {
    private int requestCount = 0;

    /**
     * All three values stay 0 until refreshConfig runs, and a maxShows of 0 makes shouldShowAd
     * return false.
     */
    private int startAfter;
    private int interval;
    private int maxShows;

    private static AdShowController instance;

    private AdShowController() {
        ServerConfig.getInstance().addConfigListener(new AdConfigListener(this));
    }

    public static AdShowController getInstance() {
        if (instance == null) {
            instance = new AdShowController();
        }
        return instance;
    }

    /**
     * 是否满足展示信息流广告的条件
     *
     */
    public boolean shouldShowAd() {
        requestCount++;
        // Example: with startAfter 3, interval 2 and maxShows 2, calls 3 and 6 return true. Call 9
        // returns false because (9-3)/3 is 2, which is not under 2.
        if (requestCount >= startAfter && (requestCount - startAfter) % (1 + interval) == 0
                && (requestCount - startAfter) / (1 + interval) < maxShows) {
            return true;
        }
        return false;
    }

    /**
     * 更新广告展示逻辑
     */
    public void refreshConfig() {
        startAfter = AdManager.getInstance().getBannerAdStartPos();
        interval = AdManager.getInstance().getBannerAdInterval();
        maxShows = AdManager.getInstance().getBannerAdCount();
    }
}
