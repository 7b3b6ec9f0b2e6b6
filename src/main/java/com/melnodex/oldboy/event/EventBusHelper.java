package com.melnodex.oldboy.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Static wrappers that forward each call to EventBus.getDefault().
 */
public class EventBusHelper {

	public static void register(Object subscriber) {
		EventBus.getDefault().register(subscriber);
	}

	/**
	 * Registers only when isRegistered reports the subscriber absent, so a repeat call never
	 * registers twice.
	 */
	public static void registerIfAbsent(Object subscriber) {
		if (!EventBus.getDefault().isRegistered(subscriber)) {
			EventBus.getDefault().register(subscriber);
		}
	}

	public static void unregister(Object subscriber) {
		EventBus.getDefault().unregister(subscriber);
	}

	public static void post(Object event) {
		EventBus.getDefault().post(event);
	}

	public static void postSticky(Object event) {
		EventBus.getDefault().postSticky(event);
	}

	public static void removeAllStickyEvents() {
		EventBus.getDefault().removeAllStickyEvents();
	}

	public static <T> void removeStickyEvent(Class<T> eventType) {
		Object event = EventBus.getDefault().getStickyEvent(eventType);
		// A null lookup result means nothing is removed.
		if (event != null) {
			EventBus.getDefault().removeStickyEvent(event);
		}
	}
}
