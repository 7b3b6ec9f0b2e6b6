package com.melnodex.oldboy.base.messagemgr;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Observer bus: listeners attach under a MessageID and senders reach each of them through a
 * Caller. Also runs Runners on the main thread.
 */
public class MessageManager {

    private static MessageManager instance;

    private final Map<MessageID, List<MessageListener>> observers = new EnumMap<MessageID, List<MessageListener>>(MessageID.class);

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    public synchronized void attachMessage(MessageID id, MessageListener observer) {
        List<MessageListener> list = observers.get(id);
        if (list == null) {
            list = new ArrayList<MessageListener>();
            observers.put(id, list);
        }
        if (observer != null && !list.contains(observer)) {
            list.add(observer);
        }
    }

    public synchronized void detachMessage(MessageID id, MessageListener observer) {
        List<MessageListener> list = observers.get(id);
        if (list != null) {
            list.remove(observer);
        }
    }

    /**
     * Calls caller.call() once per listener attached under id, on the calling thread.
     */
    @SuppressWarnings("unchecked")
    public <T extends MessageListener> void syncNotify(MessageID id, Caller<T> caller) {
        List<MessageListener> list;
        synchronized (this) {
            list = observers.get(id);
            if (list == null) {
                return;
            }
            list = new ArrayList<MessageListener>(list);
        }
        for (MessageListener observer : list) {
            caller.ob = (T) observer;
            caller.call();
        }
    }

    /**
     * Like syncNotify, on the main thread, after the current message.
     */
    public <T extends MessageListener> void asyncNotify(final MessageID id, final Caller<T> caller) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                syncNotify(id, caller);
            }
        });
    }

    public void asyncRun(Runner runner) {
        handler.post(runner);
    }

    public void asyncRun(long delayMillis, Runner runner) {
        handler.postDelayed(runner, delayMillis);
    }

    /**
     * A job that run() hands to call().
     */
    public static abstract class Runner implements Runnable {
        public abstract void call();

        @Override
        public void run() {
            call();
        }
    }

    /**
     * One notification; ob is the listener being called.
     */
    public static abstract class Caller<T> {
        public T ob;

        public abstract void call();
    }
}
