/*
 * Runs NetSpeedListener on a daemon Timer thread and hands each speed string to a Handler, so the
 * text reaches the thread of that handler's looper. The delay and period setters only take effect
 * on the next start(), which first cancels any running timer.
 */
package com.melnodex.oldboy.utils.netspeed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Posts the current download speed to the handler every period: what 101010, obj the speed text.
 */
public class NetSpeedTimer {
    public static final int NET_SPEED_TIMER_DEFAULT = 101010;

    private final int uid;
    private final NetSpeedListener listener;
    private final Handler handler;
    private long delayTime = 0;
    private long periodTime = 1000;
    private Timer timer;

    public NetSpeedTimer(Context context, NetSpeedListener listener, Handler handler) {
        // The app's own uid, for the per-app byte counter.
        this.uid = context.getApplicationInfo().uid;
        this.listener = listener;
        this.handler = handler;
    }

    public NetSpeedTimer setDelayTime(long delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public NetSpeedTimer setPeriodTime(long periodTime) {
        this.periodTime = periodTime;
        return this;
    }

    public void start() {
        // Stopping first means two start calls never leave two timers sampling the same listener,
        // whose previous reading they would share.
        stop();
        timer = new Timer("NetSpeedTimer", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage(NET_SPEED_TIMER_DEFAULT, listener.getNetSpeed(uid));
                handler.sendMessage(msg);
            }
        }, delayTime, periodTime);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
