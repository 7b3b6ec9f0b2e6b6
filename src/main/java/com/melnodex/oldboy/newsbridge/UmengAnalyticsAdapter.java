/*
 * Routes the news library's analytics calls to Umeng's MobclickAgent. Lifecycle, debug-mode, event
 * and duration-valued event calls map onto the corresponding static MobclickAgent methods, and
 * getConfigParam returns null.
 */
package com.melnodex.oldboy.newsbridge;

import android.content.Context;

import com.melnodex.duonewslib.analytics.AnalyticsProxy;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UmengAnalyticsAdapter implements AnalyticsProxy {
    @Override
    public void onResume(Context ctx) {
        // Umeng session tracking expects onResume and onPause to be called in pairs for each
        // activity.
        MobclickAgent.onResume(ctx);
    }

    @Override
    public void onPause(Context ctx) {
        MobclickAgent.onPause(ctx);
    }
    @Override
    public void onKillProcess(Context ctx) {
        // Lets Umeng save its data before the process is terminated.
        MobclickAgent.onKillProcess(ctx);
    }

    @Override
    public String getConfigParam(Context ctx, String key) {
        return null;
    }


    @Override
    public void setDebugMode(boolean enabled) {
        MobclickAgent.setDebugMode(enabled);
    }


    @Override
    public void setCatchUncaughtExceptions(boolean enabled) {
    }

    @Override
    public void trackEvent(String eventId) {
        MobclickAgent.onPageEnd(eventId);
    }

    @Override
    public void trackEvent(Context ctx, String eventId, String label) {
        MobclickAgent.onEvent(ctx, eventId, label);
    }

    /**
     * Each map entry becomes an attribute of the event.
     */
    @Override
    public void trackEvent(Context ctx, String eventId, HashMap<String, String> values) {
        MobclickAgent.onEvent(ctx, eventId, values);
    }

    @Override
    public void trackEventValue(Context ctx, String eventId, Map<String, String> m, int duration) {
        // duration is passed to Umeng as the event's numeric value.
        MobclickAgent.onEventValue(ctx, eventId, m, duration);
    }

    @Override
    public void trackPage(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void trackPage(Context ctx, String pageName) {
        MobclickAgent.reportError(ctx, pageName);
    }

    @Override
    public void flush() {
    }

    @Override
    public void trackEvent(Context ctx, String eventId) {
        MobclickAgent.onEvent(ctx, eventId);
    }

    @Override
    public void init(Context ctx) {
    }

    @Override
    public void initSdks(Context ctx, List<String> mtas, int priority, String appkey_md5) {

    }
}
