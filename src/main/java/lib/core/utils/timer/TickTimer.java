/*
 * Runs one Runnable on a main-looper Handler and reposts it after each tick, so ticks are spaced
 * interval ms apart, counted from the end of the previous tick. Start resets the count and cancels
 * any pending tick; stop clears running and removes the pending tick.
 */
package lib.core.utils.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls its listener on the main thread every interval ms until stopped.
 */
public class TickTimer {

    public interface OnTickListener {
        void onTick(TickTimer timer);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OnTickListener listener;
    private long interval;
    private int maxTicks;
    private int tickCount;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick already queued when stop ran does nothing.
            if (!running) {
                return;
            }
            tickCount++;
            // With count 3, the third tick clears running before the listener is called, so
            // isRunning is false inside the last onTick and no repost happens.
            if (maxTicks > 0 && tickCount >= maxTicks) {
                running = false;
            }
            listener.onTick(TickTimer.this);
            if (running) {
                // Removing first keeps a single pending tick even when the listener called start
                // from inside onTick.
                handler.removeCallbacks(this);
                handler.postDelayed(this, interval);
            }
        }
    };

    public TickTimer(OnTickListener listener) {
        this.listener = listener;
    }

    public void start(long interval) {
        start(interval, 0);
    }

    /**
     * Restarts the count. With count > 0 the timer stops by itself after that many ticks.
     */
    public void start(long interval, int count) {
        stop();
        this.interval = interval;
        this.maxTicks = count;
        this.tickCount = 0;
        this.running = true;
        handler.postDelayed(tick, interval);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public boolean isRunning() {
        return running;
    }

    public int getTickCount() {
        return tickCount;
    }
}
