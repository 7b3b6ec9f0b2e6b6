/*
 * Runs event delivery on the given Looper's thread. enqueue can be called from any thread: it adds
 * a pending post and sends a handler message only when none is outstanding. handleMessage drains
 * the queue through EventBus.invokeSubscriber. The handlerActive flag, guarded by this object's
 * lock, keeps at most one drain message pending. A drain that runs past maxMillisInOneLoop posts a
 * fresh message and gives the looper back.
 */
package com.youku.kubus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

final class HandlerPoster extends Handler {

    private final EventBus eventBus;

    private final int maxMillisInOneLoop;

    private final PendingPostQueue queue;

    private boolean handlerActive;

    HandlerPoster(EventBus eventBus, Looper looper, int maxMillisInOneLoop) {
        super(looper);
        this.eventBus = eventBus;
        this.maxMillisInOneLoop = maxMillisInOneLoop;
        queue = new PendingPostQueue();
    }

    void enqueue(Subscription subscription, Event event) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, event);
        synchronized (this) {
            queue.enqueue(pendingPost);
            if (!handlerActive) {
                handlerActive = true;
                if (!sendMessage(obtainMessage())) {
                    throw new EventBusException("Could not send handler message");
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        boolean rescheduled = false;
        try {
            long started = SystemClock.uptimeMillis();
            while (true) {
                PendingPost pendingPost = queue.poll();
                if (pendingPost == null) {
                    // The second poll under the lock covers the case where enqueue added a post
                    // after the first poll but still saw handlerActive true; without it that post
                    // would sit with no message to deliver it.
                    synchronized (this) {
                        // Check again, this time in synchronized
                        pendingPost = queue.poll();
                        if (pendingPost == null) {
                            handlerActive = false;
                            return;
                        }
                    }
                }
                eventBus.invokeSubscriber(pendingPost);
                long timeInMethod = SystemClock.uptimeMillis() - started;
                // Hand the rest of the queue to a new message once this loop's time budget is used up
                if (timeInMethod >= maxMillisInOneLoop) {
                    if (!sendMessage(obtainMessage())) {
                        throw new EventBusException("Could not send handler message");
                    }
                    rescheduled = true;
                    return;
                }
            }
        } finally {
            // If invokeSubscriber throws, rescheduled is still false and the flag clears, so the
            // next enqueue sends a new message.
            handlerActive = rescheduled;
        }
    }
}
