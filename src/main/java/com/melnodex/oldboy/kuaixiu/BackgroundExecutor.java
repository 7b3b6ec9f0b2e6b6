/*
 * Runs tasks on one process-wide cached thread pool, which creates threads on demand and reuses
 * idle ones; shutdown stops it accepting new tasks.
 */
package com.melnodex.oldboy.kuaixiu;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor
{
    private static ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable)
    {
        executor.execute(runnable);
    }

    public static void shutdown()
    {
        if (executor != null)
        {
            executor.shutdown();
        }
    }
}
