/*
 * Starts Umeng analytics with the app key string and the app's stored channel, and skips the start
 * entirely when the stored channel is empty. saveChannel writes through the same ChannelStore that
 * the start reads from.
 */
package com.melnodex.oldboy.utils;

import com.melnodex.oldboy.App;
import com.umeng.analytics.MobclickAgent;

import core.common.channel.ChannelStore;
import com.melnodex.duonewslib.util.StringUtils2;

public class AnalyticsHelper {

    public static void initAnalytics() {
        String channel = ChannelStore.getInstance().getChannel(App.getInstance());
        if (StringUtils2.isEmpty(channel))
            return;

        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(App.getInstance(), "YOUR_UMENG_APPKEY", channel));
    }

    public static void saveChannel(String channel) {
        ChannelStore.getInstance().saveChannel(App.getInstance(), channel);
    }
}
