/*
 * Keeps the sleep counters and the timed app exit. getInstance builds the main instance and
 * registers a DailyLimitListener on the play controller, so each track switch decrements remaining
 * while counting. getSessionInstance returns a second instance without that listener. startTimer
 * queues a delayed handler message that exits the app when delivered, unless
 * AppConstants.SLEEP_MODE is -1 at that moment.
 */
package com.melnodex.oldboy.ui.controller;

import android.os.Handler;
import android.os.Message;

import com.melnodex.oldboy.data.global.AppConstants;
import com.melnodex.oldboy.ui.widget.CustomToast;

public class SleepTimer {
    private static SleepTimer instance = null;
    private static SleepTimer sessionInstance = null;
    private boolean isCounting = false;
    /**
     * -1 means no count is set; finishSleep puts it back here.
     */
    private int remaining = -1;
    private int sleptCount = 0;
    private boolean isFinished = false;
    private Handler handler = new SleepTimerHandler();

    static class SleepTimerHandler extends Handler {
        SleepTimerHandler() {
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            // SLEEP_MODE is read when the message arrives, so turning sleep mode off skips the
            // exit even for a message already queued.
            if (msg.what == 134217881 && AppConstants.SLEEP_MODE != -1) {
                MainController.exitApp();
            }
        }
    }

    private SleepTimer() {
    }

    public static SleepTimer getInstance() {
        if (instance == null) {
            instance = new SleepTimer();
            instance.registerEndListener();
        }
        return instance;
    }

    public static SleepTimer getSessionInstance() {
        if (sessionInstance == null) {
            sessionInstance = new SleepTimer();
        }
        return sessionInstance;
    }

    private void registerEndListener() {
        MainPlayController.getInstance().addListener(new DailyLimitListener(this));
    }

    public void finishSleep() {
        this.isFinished = true;
        this.isCounting = false;
        this.remaining = -1;
        this.sleptCount = 0;
    }

    public int getSleepCount() {
        if (!this.isCounting) {
            // When not counting, this reports 0 and also clears the stored value.
            this.sleptCount = 0;
        }
        return this.sleptCount;
    }

    public boolean isFinished() {
        return this.isFinished;
    }

    public boolean isTimeUp() {
        return tickAndCheck(true);
    }

    boolean tickAndCheck(boolean allowRemainingZero) {
        if (this.isCounting) {
            this.remaining--;
            int i = this.remaining;
            // With allowRemainingZero, as isTimeUp passes it, reaching 0 already ends the count;
            // without it, only -1 does. Starting from 1, isTimeUp returns true at once, while
            // tickAndCheck(false) does so only on the next call.
            if (i < 0 || (allowRemainingZero && i <= 0)) {
                return true;
            }
        }
        return false;
    }

    public void onSleepSet(boolean setResult, int clock) {
    }

    public void cancelTimer() {
        this.handler.removeMessages(134217881);
    }

    public void startTimer(int min) {
        CustomToast.showShort(AppConstants.TipMessages.TIP_CANCEL_SLEEP_BEFORE + min + AppConstants.TipMessages.TIP_CANCEL_SLEEP_END);
        // Minutes become milliseconds after widening to long, so 30 gives 1800000. startTimer
        // removes nothing, so two calls queue two exits; restartTimer clears the queue first.
        this.handler.sendMessageDelayed(this.handler.obtainMessage(134217881), ((long) min) * 1000 * 60);
    }

    public void restartTimer(int minute) {
        this.handler.removeMessages(134217881);
        startTimer(minute);
    }
}
