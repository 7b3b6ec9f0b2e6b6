package com.melnodex.local.event;

import org.greenrobot.eventbus.EventBus;

/**
 * The picker's own event bus, apart from the app's default one.
 */
public class LocalEventBus {
    private static final EventBus BUS = new EventBus();

    public static void register(Object subscriber) {
        if (!BUS.isRegistered(subscriber)) {
            BUS.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        BUS.unregister(subscriber);
    }

    public static void post(BaseEvent event) {
        BUS.post(event);
    }
}
