// Stand-in for the video platform SDK's com.youku.network.RetryScheduler (small and real): one daemon scheduler thread for request deadlines.
package com.youku.network;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class RetryScheduler {
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "YKNetwork-Retry");
        t.setDaemon(true);
        return t;
    });

    public static ScheduledExecutorService getScheduler() {
        return SCHEDULER;
    }
}
