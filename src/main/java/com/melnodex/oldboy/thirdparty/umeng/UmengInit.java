/*
 * Sends analytics calls to MobclickAgent through one shared instance. Event and error calls use
 * the app-wide context from AppConfig, while the session calls use the context the caller passes
 * in.
 */
package com.melnodex.oldboy.thirdparty.umeng;

import android.content.Context;
import android.util.Log;

import com.melnodex.oldboy.AppConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * The app's analytics facade: events, sessions and error reports go to Umeng (MobclickAgent) with
 * the application context.
 */
public class UmengInit {

    /**
     * It holds no state, so every caller goes through the same static agent.
     */
    public static final UmengInit Ins_Analytics = new UmengInit();

    public void sendEvent(String eventId) {
        MobclickAgent.onEvent(AppConfig.CONTEXT, eventId);
    }

    public void sendEvent(String eventId, String label) {
        MobclickAgent.onEvent(AppConfig.CONTEXT, eventId, label);
    }

    public void sendEvent(String eventId, Map<String, String> values) {
        MobclickAgent.onEvent(AppConfig.CONTEXT, eventId, values);
    }

    public void sendBugEvent(String message) {
        MobclickAgent.reportError(AppConfig.CONTEXT, message);
    }

    public void sendBugEvent(String message, Throwable cause) {
        // The stack trace is appended after a newline, so the report carries the message and the
        // trace as one string.
        MobclickAgent.reportError(AppConfig.CONTEXT, message + "\n" + Log.getStackTraceString(cause));
    }

    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public void onKillProcess(Context context) {
        MobclickAgent.onKillProcess(context);
    }
}
