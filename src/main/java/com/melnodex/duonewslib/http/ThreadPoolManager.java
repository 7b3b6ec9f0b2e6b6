/*
 * Runs submitted Runnables, such as HttpTaskFactory's request tasks, on one shared
 * ThreadPoolExecutor created on the first getInstance call. Tasks enter through addTask, and
 * threads take them from a LinkedBlockingQueue. The rejection handler puts a rejected task back at
 * the tail of that same queue instead of throwing.
 */
package com.melnodex.duonewslib.http;

import com.melnodex.oldboy.log.DebugLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolManager {

    private static final String TAG = "ThreadPool";

    private static class SingletonHolder {
        private static ThreadPoolManager instance = new ThreadPoolManager();
    }

    public static ThreadPoolManager getInstance() {
        return SingletonHolder.instance;
    }

    private LinkedBlockingQueue<Runnable> taskQueue;

    private ExecutorService executor;

    private ThreadPoolManager() {
        taskQueue = new LinkedBlockingQueue<>();
        // Because this queue has no capacity limit, offers to it do not fail, so the pool stays at
        // 5 core threads and the maximum of 8 and the 10 second keep-alive for extra threads do
        // not come into play.
        executor = new ThreadPoolExecutor(5, 8, 10L, TimeUnit.SECONDS, taskQueue, new RejectedTaskRequeuer());
    }

    public void addTask(Runnable task) {
        executor.execute(task);
        // The logged size counts only waiting tasks; a task handed straight to a newly started
        // core thread is not included.
        DebugLog.debug(TAG, "addTask: 添加任务成功 === size: " + taskQueue.size());
    }

    private class RejectedTaskRequeuer implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            if (taskQueue != null) {
                try {
                    // put blocks only when the queue is full, which a queue of default capacity
                    // does not reach in practice.
                    taskQueue.put(r); // put back at the tail of the queue
                    DebugLog.debug(TAG, "rejectedExecution: thread -- " + Thread.currentThread().getName());
                    DebugLog.debug(TAG, "rejectedExecution: put runnable back --- " + r.toString());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    DebugLog.debug(TAG, "rejectedExecution: " + e.getMessage());
                }
            }
        }
    }
}
