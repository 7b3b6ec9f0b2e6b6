package com.melnodex.base.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Repeating timer on the main thread: after the delay, then every period, it calls
 * CountDownListener.onTick until stop/cancel.
 */
public class CountDownHelper {

    public interface CountDownListener {
        void onTick();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CountDownListener listener;
    private long period;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Re-posted first, so a stop() from inside onTick ends the timer.
            handler.postDelayed(this, period);
            listener.onTick();
        }
    };

    public CountDownHelper(CountDownListener listener) {
        this.listener = listener;
    }

    /**
     * Ticks every interval ms, the first one after interval ms.
     */
    public void start(long interval) {
        start(interval, interval);
    }

    /**
     * Restarts the timer: first tick after delay ms, then every period ms.
     */
    public void start(long delay, long period) {
        stop();
        this.period = period;
        handler.postDelayed(tick, delay);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    public void cancel() {
        stop();
    }
}
