/*
 * Runs each job on one of three static executors chosen by JobType: two fixed threads for ordinary
 * jobs and four for network jobs. IMMEDIATELY jobs go to a cached pool that starts a new thread
 * when none is idle, so those jobs never queue.
 */
package com.melnodex.core.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads by kind of job: network requests, ordinary work, and jobs that must start
 * at once.
 */
public class DuoThreadPool {

    public enum JobType {
        NORMAL, NET, IMMEDIATELY
    }

    private static final ExecutorService normalPool = Executors.newFixedThreadPool(2);
    private static final ExecutorService netPool = Executors.newFixedThreadPool(4);
    private static final ExecutorService immediatePool = Executors.newCachedThreadPool();

    public static void submit(JobType type, Runnable job) {
        switch (type) {
            case NET:
                netPool.execute(job);
                break;
            case IMMEDIATELY:
                immediatePool.execute(job);
                break;
            default:
                normalPool.execute(job);
                break;
        }
    }
}
